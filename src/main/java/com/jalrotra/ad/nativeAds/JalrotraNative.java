/*
 * Loads a single native ad through the Google Mobile Ads AdLoader and keeps it hidden inside a
 * full-screen RelativeLayout added to the activity's content, so that showAd and hide only toggle
 * its visibility. init stores the activity and ad unit and starts the first load. All view work is
 * posted to the UI thread. The loaded NativeAd, its NativeAdView and the ready flag are static and
 * shared, and they change only in the load callbacks. A successful load swaps in a fresh ad view.
 */
package com.jalrotra.ad.nativeAds;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jalrotra.internal.utils.LogUtil;

public class JalrotraNative {
    private static String LOG_TAG = "JalrotraNative";

    private static NativeAdView adView;
    private static RelativeLayout layout;
    private static AdLoader adLoader;
    private static NativeAd _nativead;
    private static String ad_unit_id = "";

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. A load
     * request is started right away.
     */
    public static void init(Context context, String adUnitId) {
        _activity = (Activity) context;
        ad_unit_id = adUnitId;
        initAdloader();
    }

    public static void showAd() {
        if (_activity == null) {
            LogUtil.d(LOG_TAG, "_activity == null");
            return;
        }
        // initAdloader only posts work to the UI thread, and the load itself finishes
        // asynchronously. A call that has to start a load therefore normally returns at the second
        // check, and a later call shows the ad once it has arrived.
        if (!isReady()) {
            initAdloader();
        }
        if (!isReady())
            return;
        LogUtil.d(LOG_TAG, "showAd");
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad view was created with visibility GONE in the load callback, so this is
                // what makes it appear.
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void hide() {
        // adView exists only after a successful load, and that needs init to have set _activity.
        if (adView == null) return;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.GONE);
            }
        });
    }

    private static boolean _isReady = false;
    /**
     * Both the flag and a stored ad are required. After a failed reload the flag is false even
     * though the older _nativead is still held, so this returns false.
     */
    public static boolean isReady() {
        if (!_isReady) {
            LogUtil.d(LOG_TAG, "Native Ads not get");
        }
        return _isReady && _nativead != null;
    }

    private static void initAdloader() {
        LogUtil.d(LOG_TAG, "init Native");
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The container is reused across loads so repeated loads do not stack layouts. It
                // is rebuilt when init was given a different activity, because the old container
                // belongs to the old activity's view tree.
                if (layout == null || layout.getContext() != _activity) {
                    layout = new RelativeLayout(_activity);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    _activity.addContentView(layout, layoutParams);
                }

                adLoader = new AdLoader.Builder(_activity, ad_unit_id)
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                // The previous ad is destroyed before it is replaced, so only one
                                // NativeAd is alive at a time.
                                if (_nativead != null) {
                                    _nativead.destroy();
                                }
                                _isReady = true;
                                _nativead = nativeAd;
                                LogUtil.d(LOG_TAG, "Successful loaded");
                                // Each load builds a new NativeAdView. The removeAllViews call
                                // below drops the previous one from the container.
                                adView = new NativeAdView(_activity);
                                //create media
                                MediaView mediaView = new MediaView(_activity);
                                RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                mediaView.setLayoutParams(mediaParams);
                                mediaView.setMediaContent(_nativead.getMediaContent());
                                adView.addView(mediaView);
                                // Registering the media and headline views with the NativeAdView
                                // lets the SDK attach the ad's content and click handling to them.
                                adView.setMediaView(mediaView);
                                //create headline
                                TextView textView = new TextView(_activity);
                                textView.setText(_nativead.getHeadline());
                                adView.addView(textView);
                                adView.setHeadlineView(textView);
                                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                // These rules anchor the ad at the bottom centre of the
                                // full-screen container.
                                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                // setNativeAd is called after the asset views are registered so
                                // the SDK can bind them.
                                adView.setNativeAd(_nativead);
                                // The ad starts hidden. Only showAd makes it visible.
                                adView.setVisibility(View.GONE);

                                layout.removeAllViews();
                                layout.addView(adView, adParams);
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // A failure clears only the flag. The last ad and its view stay in
                                // place until a later success replaces them.
                                _isReady = false;
                                LogUtil.d(LOG_TAG, "FailedToload by " + ad_unit_id);
                                LogUtil.d(LOG_TAG,loadAdError.toString());
                            }
                        })
                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Shared by every method and set only by init. showAd checks it for null, and the other paths
     * assume init ran first.
     */
    private static Activity _activity;

}
