package com.jalrotra.ad.interstitial;

import android.app.Activity;

import com.jalrotra.ad.fullscreen.JalrotraFullscreenAd;
import com.jalrotra.ad.fullscreen.JalrotraFullscreenAdListener;

/**
 * Adapts the in-house fullscreen ad to IInterstitial under the name "jalrotra".
 */
public class JalrotraInterstitialAd implements IInterstitial, JalrotraFullscreenAdListener {
    private JalrotraFullscreenAd _ad;

    @Override
    public String name() {
        return "jalrotra";
    }

    @Override
    public void init(Activity activity, String id) {
        _ad = new JalrotraFullscreenAd();
        _ad.init(activity, id);
        _ad.setAdListener(this);
        loadAd();
    }

    @Override
    public boolean isready() {
        // Not ready before init() or while the image is still downloading.
        return (_ad != null && _ad.isLoaded());
    }

    @Override
    public void show() {
        if (_ad != null) {
            _ad.show();
        }
    }

    @Override
    public void loadAd() {
        if (_ad != null) {
            _ad.loadAd();
        }
    }

    @Override
    public void onAdClosed() {
        // Reloads after every close so the next show has an ad.
        loadAd();
    }
}
