/*
 * Starts a native ad request through AdLoader each time showAd is called, and records in _isReady
 * whether the most recent request succeeded. init stores the activity and ad unit without loading
 * anything, so showAd must come after it. isReady reports the flag set by the load callbacks.
 */
package com.jalrotra.ad.nativeAds;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.jalrotra.internal.utils.LogUtil;

public class JalrotraNativeExpress {
    private static String LOG_TAG = "JalrotraNativeExpress";
    private static int adWidth = 300;
    private static int adHeight = 268;
    private static String ad_unit_id = "";

    public static void init(Context context, String adUnitId) {
        // The context is cast to Activity, so any other Context throws ClassCastException.
        _activity = (Activity)context;
        ad_unit_id = adUnitId;
    }

    /**
     * Stores the listener in a static field, replacing any earlier one.
     */
    public static void setListener(NativeAdsListner listener) {
        _listener = listener;
    }

    private static AdLoader adLoader;
    public static void showAd() {
        if (_activity == null) {
            LogUtil.d(LOG_TAG, "_activity == null");
            return;
        }
        LogUtil.d(LOG_TAG, "showAd");
        // Each call builds a new loader and replaces the previous reference. Callbacks from an
        // earlier request can still arrive and overwrite the flag.
        adLoader = new AdLoader.Builder(_activity, ad_unit_id)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // A success sets only the flag. The NativeAd passed to this callback is
                        // not stored.
                        _isReady = true;
                        LogUtil.d(LOG_TAG, "Successful loaded");
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failure resets the flag, so isReady follows whichever request answered
                        // last.
                        _isReady = false;
                        LogUtil.d(LOG_TAG, "FailedToload");
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }



    private static boolean _isReady = false;
    public static boolean isReady() {
        if (!_isReady) {
            LogUtil.d(LOG_TAG, "Native Ads not get");
        }
        return _isReady;
    }

    private static Activity _activity;
    private static NativeAdsListner _listener;
    private static boolean _canShow = false;

    private static VideoController _mVideoController;

    public static void hideAd() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onDestroy() {
    }
}
