/*
 * Manages one static AdMob banner for an Activity. On the UI thread, init stores the activity and
 * unit ID and adds a full-screen RelativeLayout overlay holding a hidden BANNER-size AdView that
 * starts loading at once. showAd places and reveals the banner by replacing its layout params,
 * hideAd hides it, and the lifecycle methods pause, resume or destroy it. Until the AdView exists,
 * showAd and hideAd return without effect, and onDestroy clears the reference so a later init can
 * build a new view.
 */
package com.jalrotra.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class JalrotraBanner {

    /**
     * The activity is used both to post work to the UI thread and as the content container for the
     * overlay.
     */
    private static Activity _activity;
    private static AdView _adView;
    private static final String TAG = "JalrotraBanner";
    private static String ad_unit_id = "";


    public enum BannerLayout {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        TOP_LEFT,
        TOP_RIGHT,

        BOTTOM_LEFT,
        BOTTOM_RIGHT,
    }

    public static void init(Context ctx, String adUnitId) {
        // The context must be an Activity; any other Context throws ClassCastException here.
        _activity = (Activity) ctx;
        ad_unit_id = adUnitId;
        initAdview();
    }

    ;

    /**
     * New params are built on each call, so only the rules for the chosen position apply and
     * earlier placement is discarded.
     */
    public static void showAd(final BannerLayout type) {
        if (_adView == null) {
            Log.d(TAG, "showAd: adview==null");
            return;
        }
        _activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                RelativeLayout.LayoutParams adParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                if (type.equals(BannerLayout.TOP)) {
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else if (type.equals(BannerLayout.LEFT)) {
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    adParams.addRule(RelativeLayout.CENTER_VERTICAL);
                } else if (type.equals(BannerLayout.RIGHT)) {
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    adParams.addRule(RelativeLayout.CENTER_VERTICAL);
                } else if (type.equals(BannerLayout.TOP_LEFT)) {
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else if (type.equals(BannerLayout.TOP_RIGHT)) {
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else if (type.equals(BannerLayout.BOTTOM_LEFT)) {
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else if (type.equals(BannerLayout.BOTTOM_RIGHT)) {
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                _adView.setLayoutParams(adParams);
                _adView.setVisibility(View.VISIBLE);
            }
        });
    }

    ;

    /**
     * GONE rather than INVISIBLE, so the hidden banner takes no layout space in the overlay.
     */
    public static void hideAd() {
        if (_adView == null) return;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _adView.setVisibility(AdView.GONE);
            }
        });
    }

    ;

    public static void onResume() {
        if (_adView != null) _adView.resume();
    }

    ;

    public static void onPause() {
        if (_adView != null) _adView.pause();
    }

    ;

    /**
     * Nulling the reference makes later showAd and hideAd return early and lets a later init build
     * a new view.
     */
    public static void onDestroy() {
        if (_adView != null) {
            _adView.destroy();
            _adView = null;
        }
    }

    ;

    private static void initAdview() {
        // If a view already exists, a repeat init updates ad_unit_id but the existing view keeps
        // its old unit ID.
        if (_adView != null) return;
        Log.d(TAG, "Bannerid=" + ad_unit_id);

        _activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The overlay fills the content area on top of the existing content, and the
                // banner is positioned by rules inside it.
                RelativeLayout layout = new RelativeLayout(_activity);
                ViewGroup.LayoutParams lp =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                                RelativeLayout.LayoutParams.FILL_PARENT);
                _activity.addContentView(layout, lp);


                _adView = new AdView(_activity);
                _adView.setAdUnitId(ad_unit_id);
                _adView.setAdSize(AdSize.BANNER);


                RelativeLayout.LayoutParams adParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                AdRequest adRequest = new AdRequest.Builder().build(); // 產生廣告請求
                // Loading starts before the view is attached and while it will be hidden, so an ad
                // can already be loaded when showAd reveals it.
                _adView.loadAd(adRequest);  // 載入廣告

                _adView.setBackgroundColor(Color.BLACK);

                layout.addView(_adView, adParams);

                // This call overrides the black set above, so the banner background ends up
                // transparent.
                _adView.setBackgroundColor(Color.TRANSPARENT);

                // The banner starts hidden and appears only once showAd is called.
                _adView.setVisibility(AdView.GONE);

            }
        });

    }

    ;
}
