package com.aldevik.dreampet;

public final class R {
    private R() {}

    public static final class drawable {
        public static int icon = 2131165472;
        public static int note = 2131165639;

        private drawable() { }
    }

    public static final class string {
        public static int app_name = 2131755091;
        public static int appflyer_key = 2131755092;
        public static int applovin_banner_ad_unit = 2131755095;
        public static int applovin_interstitial_ad_unit = 2131755099;
        public static int applovin_rewarded_ad_unit = 2131755104;
        public static int applovin_sdk_key = 2131755105;
        public static int billing_not_supported_message = 2131755108;
        public static int billing_not_supported_title = 2131755109;
        public static int com_crashlytics_android_build_id = 2131755120;
        public static int default_web_client_id = 2131755163;
        public static int fb_app_id = 2131755185;
        public static int firebase_database_url = 2131755187;
        public static int gcm_defaultSenderId = 2131755188;
        public static int google_api_key = 2131755189;
        public static int google_app_id = 2131755190;
        public static int google_crash_reporting_api_key = 2131755191;
        public static int google_storage_bucket = 2131755192;
        public static int help_url = 2131755193;
        public static int learn_more = 2131755194;
        public static int offerwall_accept_fail = 2131755255;
        public static int offerwall_accept_hint = 2131755256;
        public static int offerwall_accept_success = 2131755257;
        public static int project_id = 2131755266;
        public static int purchase_verify_error_message = 2131755267;
        public static int purchase_verify_error_title = 2131755268;
        public static int purchase_verifying_tip = 2131755269;

        private string() { }
    }

    public static final class xml {
        public static int network_security_config = 2131951619;

        private xml() { }
    }
}
