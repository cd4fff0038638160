/*
 * Static entry point for an ad SDK. connect() initializes Mobile Ads and the interstitial, video
 * and URL helpers, then fetches the advertising ID asynchronously. It posts a JSON login request
 * built from app and device data and parses the reply to configure interstitial, video, banner and
 * native ad units. All state lives in static fields shared by every call, so connect() must run
 * before showAd or the reconnect path can use sActivity and sAppId. The outcome goes to
 * JalrotraConnectListener, and the Activity lifecycle hooks forward to the banner, video, native
 * express and interstitial components.
 */
package com.jalrotra;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.jalrotra.ad.banner.JalrotraBanner;
import com.jalrotra.ad.interstitial.JalrotraInterstitial;
import com.jalrotra.ad.nativeAds.JalrotraNative;
import com.jalrotra.ad.nativeAds.JalrotraNativeExpress;
import com.jalrotra.ad.video.JalrotraVideo;
import com.jalrotra.ad.video.VideoAdListener;
import com.jalrotra.internal.AdidHelper;
import com.jalrotra.internal.AdidRetrievedObserver;
import com.jalrotra.internal.net.JalrotraRequestController;
import com.jalrotra.internal.net.SimpleHttpObserver;
import com.jalrotra.internal.utils.LogUtil;
import com.jalrotra.internal.utils.URLHelper;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Jalrotra {

    private static final String TAG = "Jalrotra";
    /**
     * Sent as "jalrotra_version" in the login request and returned by getJalrotraVerison().
     */
    private static final int JALROTRA_VERSION = 1;

    /**
     * Values of "user_type" in the connect response: 1 configures ad units before succeeding, 2
     * succeeds without configuring anything, and any other value (including a missing key, read as
     * 0) fails.
     */
    private static final int PUBLISHER = 1;
    private static final int ADVERTISER = 2;

    private static String sAppId;
    private static Activity sActivity;
    private static String sPackageName;
    private static JalrotraConnectListener sListener;
    private static VideoAdListener sVideoListener;
    private static boolean sIsConnected;
    /**
     * Re-entry guard: set when connect() starts and cleared only by onConnectSuccess or
     * onConnectFailure, so a second connect() during an attempt returns immediately.
     */
    private static boolean sIsConnecting;
    private static String sAdid;
    private static String sUserId;
    private static boolean sIsOnlineGame;

    public static void connect(Activity activity, String appId, JalrotraConnectListener listener) {
        connect(activity, appId, listener, null);
    }

    /**
     * Steps run in order: guard, Mobile Ads init, state capture, helper init, then async adid
     * retrieval whose callback posts the login request; the connect result arrives only through
     * the listener.
     */
    public static void connect(Activity activity, String appId, JalrotraConnectListener listener, VideoAdListener video_listener) {
        if (sIsConnecting) {
            return;
        }


        // Runs on every attempt that passes the guard; completion is only logged, and the steps
        // below do not wait for it.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                LogUtil.d(TAG, "onInitializationComplete ");
            }
        });

        sIsConnecting = true;
        sActivity = activity;

        sAppId = appId;
        sListener = listener;
        sVideoListener = video_listener;
        // The package name comes from the application info and is reused for getPackageInfo and
        // the "package" field of the request.
        sPackageName = activity.getApplicationInfo().packageName;
        JalrotraRequestController.getInstance().init();

        JalrotraInterstitial.getInstance().init(activity, sPackageName, appId);
        // Any Throwable from video init is swallowed, so connect continues without video setup.
        try {
            JalrotraVideo.getInstance().init(activity, sPackageName, appId, video_listener);
        } catch (Throwable e) {
        }
        URLHelper.init(activity);


        // On success, stores the adid and posts the login; a synchronous failure to post reports
        // failure at once. On failure, the adid becomes "" and failure is reported.
        AdidRetrievedObserver observer = new AdidRetrievedObserver() {
            @Override
            public void onAdidRetrieved(String adid, boolean isSuccess) {
                if (isSuccess) {
                    sAdid = adid;
                    if (!postConnectRequest()) {
                        onConnectFailure();
                    }
                } else {
                    sAdid = "";
                    onConnectFailure();
                    LogUtil.e(TAG, "retrieve adid failed");
                }
            }
        };
        AdidHelper.getInstance().retrieveAdid(observer, activity);
    }

    public static boolean isConnected() {
        return sIsConnected;
    }

    /**
     * When not connected, nothing is shown; instead connect is retried with the arguments saved by
     * the last connect() call.
     */
    public static void showAd() {
        if (isConnected()) {
            JalrotraInterstitial.getInstance().showAd();
        } else {
            LogUtil.d(TAG, "Last connect fail retry~~");
            Jalrotra.connect(sActivity, sAppId, sListener, sVideoListener);
        }
    }

    /**
     * The boolean passed to the video component selects the regular (false) or limited (true)
     * video ad; the limited methods below pass true.
     */
    public static void showVideoAd() {
        JalrotraVideo.getInstance().showAd(false);
    }

    public static boolean isVideoAdReady() {
        return JalrotraVideo.getInstance().isReady(false);
    }

    public static void showLimitedVideoAd() {
        JalrotraVideo.getInstance().showAd(true);
    }

    public static boolean isLimitedVideoAdReady() {
        return JalrotraVideo.getInstance().isReady(true);
    }

    public static boolean isVideoReadyWithPlacement(String placement) {
        return JalrotraVideo.getInstance().isReadyWithPlacement(placement);
    }

    public static void showVideoWithPlacement(String placement) {
        JalrotraVideo.getInstance().showAdWithPlacement(placement);
    }

    public static void enableLog(boolean enable) {
        LogUtil.LOGGABLE = enable;
    }

    /**
     * Rechecks the video limit after the user ID changes; any error from that check is ignored.
     */
    public static void setUserId(String userId) {
        sUserId = userId;
        try {
            JalrotraVideo.getInstance().checkVideoLimit();
        } catch (Throwable e) {
        }
    }

    public static String getUserId() {
        return sUserId;
    }

    public static String getAdid() {
        return sAdid;
    }

    public static int getJalrotraVerison() {
        return JALROTRA_VERSION;
    }

    public static boolean isOnlineGame() {
        return sIsOnlineGame;
    }

    public static void setDebugMode(boolean enable) {
        JalrotraRequestController.getInstance().setDebug(enable);
    }

    /**
     * Forwards the Activity pause to the banner, video and native express components; onResume
     * mirrors it.
     */
    public static void onPause() {
        JalrotraBanner.onPause();
        JalrotraVideo.getInstance().onPause();
        JalrotraNativeExpress.onPause();
    }

    public static void onResume() {
        JalrotraBanner.onResume();
        JalrotraVideo.getInstance().onResume();
        JalrotraNativeExpress.onResume();
    }

    public static void onStart() {
        JalrotraVideo.getInstance().onStart();
    }

    public static void onStop() {
        JalrotraVideo.getInstance().onStop();
    }

    /**
     * Releases the banner, native express, video and interstitial components.
     */
    public static void onDestroy() {
        JalrotraBanner.onDestroy();
        JalrotraNativeExpress.onDestroy();
        JalrotraVideo.getInstance().onDestroy();
        JalrotraInterstitial.getInstance().onDestroy();
    }

    /**
     * Returns true once the request is handed to the controller; the HTTP outcome arrives later
     * through the observer. Returns false only if building or posting throws.
     */
    private static boolean postConnectRequest() {
        try {
            SimpleHttpObserver observer = new SimpleHttpObserver() {
                @Override
                public void onAsyncHttpComplete(boolean isSuccess, byte[] responseBody) {
                    if (isSuccess) {
                        handleConnectHttpResult(responseBody);
                    } else {
                        onConnectFailure();
                        LogUtil.e(TAG, "connect failed");
                    }
                }
            };
            String json = getConnectJSON();
            LogUtil.d(TAG, "request: " + json);
            JalrotraRequestController.getInstance().postRequest(json, observer);
            return true;
        } catch (Throwable t) {
            LogUtil.e(TAG, "connect exception", t);
        }
        return false;
    }

    /**
     * Errors are printed and the partly filled object is still returned. For example, if
     * getPackageInfo throws, nothing has been put yet and the body is "{}".
     */
    private static String getConnectJSON() {
        JSONObject json = new JSONObject();
        try {
            Locale locale = Locale.getDefault();
            PackageInfo packageInfo = sActivity.getPackageManager().getPackageInfo(sPackageName, 0);

            json.put("f", "login");
            json.put("ad_id", sAdid);
            json.put("package", sPackageName);
            json.put("app_id", sAppId);
            json.put("version_code", packageInfo.versionCode);
            json.put("version_name", packageInfo.versionName);
            json.put("locale", locale.toString());
            json.put("model", Build.MODEL);
            json.put("android_version", Build.VERSION.SDK_INT);
            json.put("jalrotra_version", JALROTRA_VERSION);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return json.toString();
    }


    /**
     * Decodes the body as UTF-8 JSON and branches on "user_type". Any exception, including a
     * JSONException from addInterstitials or a malformed banner or dialog entry, ends in
     * onConnectFailure.
     */
    private static void handleConnectHttpResult(byte[] responseBody) {
        try {
            String ret = new String(responseBody, "UTF-8");
            LogUtil.i(TAG, "connect response: " + ret);

            JSONObject json = new JSONObject(ret);

            int type = json.optInt("user_type");
            if (type == PUBLISHER) {
                // Only the value 1 marks an online game; any other value or a missing key clears
                // the flag.
                if (json.optInt("need_server") == 1) {
                    sIsOnlineGame = true;
                } else {
                    sIsOnlineGame = false;
                }

                // A failure inside addInterstitials aborts the whole connect, whereas addVideoAds
                // catches and logs its own errors.
                addInterstitials(json.optJSONArray("sequence"), json);
                addVideoAds(json.optJSONArray("video_sequence"), json);

                if (json.has("banner_id")) {
                    String bannerID = json.getString("banner_id");
                    JalrotraBanner.init(sActivity, bannerID);
                }
                // The "id" of the "admob_dialog" object is shared by both native and native
                // express ads.
                if (json.has("admob_dialog")) {
                    String nativeID = json.getJSONObject("admob_dialog").getString("id");
                    JalrotraNative.init(sActivity, nativeID);
                    JalrotraNativeExpress.init(sActivity, nativeID);
                }
                onConnectSuccess();
            } else if (type == ADVERTISER) {
                onConnectSuccess();
            } else {
                onConnectFailure();
                LogUtil.e(TAG, "invalid app type");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            onConnectFailure();
        }
    }

    /**
     * The listener is kept, so a retry triggered from showAd can report to it again.
     */
    private static void onConnectFailure() {
        sIsConnected = false;
        sIsConnecting = false;
        if (sListener != null) {
            sListener.onConnectFailure();
        }
    }

    /**
     * The listener is cleared after one success notification; a later connect() from showAd passes
     * the cleared value and reports to no one.
     */
    private static void onConnectSuccess() {
        sIsConnected = true;
        sIsConnecting = false;
        if (sListener != null) {
            sListener.onConnectSuccess();
            sListener = null;
        }
    }

    /**
     * Copies the JSON array into the interstitial component, then iterates the sequence read back
     * from it. Ids with no top-level key are skipped: for sequence ["a","b"] with only "a"
     * present, just "a" is registered. A missing "id" gives "".
     */
    private static void addInterstitials(JSONArray order, JSONObject json) throws JSONException {
        if (order == null) {
            return;
        }
        String[] sequence = new String[order.length()];
        for (int i = 0; i < order.length(); i++) {
            sequence[i] = order.getString(i);
        }
        JalrotraInterstitial.getInstance().setSequence(sequence);
        sequence = JalrotraInterstitial.getInstance().getSequence();

        for (String adId : sequence) {
            if (json.has(adId)) {
                JSONObject obj = json.getJSONObject(adId);
                String id = obj.optString("id");
                JalrotraInterstitial.getInstance().addAd(adId, id);
                LogUtil.d(TAG, "addAd: " + adId + ", " + id);
            }
        }
    }

    /**
     * Runs the video limit check first. When "video_sequence" is absent, the sequence already held
     * by the video component is still used. An entry with a "limited" key uses the three-argument
     * addAd. Errors are logged, not propagated, so video setup cannot fail the connect.
     */
    private static void addVideoAds(JSONArray order, JSONObject json) {
        try {
            JalrotraVideo.getInstance().checkVideoLimit();
            if (order != null) {
                String[] sequence = new String[order.length()];
                for (int i = 0; i < order.length(); i++) {
                    sequence[i] = order.getString(i);
                }
                JalrotraVideo.getInstance().setSequence(sequence);
            }
            String[] sequence = JalrotraVideo.getInstance().getSequence();

            for (String adId : sequence) {
                if (json.has(adId)) {

                    JSONObject obj = json.getJSONObject(adId);
                    String id = obj.optString("id");

                    if (obj.has("limited")) {
                        String limited = obj.optString("limited");
                        JalrotraVideo.getInstance().addAd(adId, id, limited);
                    } else {
                        JalrotraVideo.getInstance().addAd(adId, id);
                    }
                    LogUtil.d(TAG, "addVideoAd: " + adId + ", " + id);
                }
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "video ads init error", e);
        }
    }


}
