/*
 * Base for one rewarded-video network driven by JalrotraVideo. Subclasses report their name and
 * readiness and implement loading and showing. The limited and placement variants default to "not
 * ready" and to doing nothing. init keeps the activity and listener and ignores adUnitId and
 * placement.
 */
package com.jalrotra.ad.video;

import android.app.Activity;

public abstract class AbstractVideoAd {
    protected Activity _activity;
    protected VideoAdListener _listener;

    protected abstract String name();
    protected abstract boolean isReady();
    protected boolean isLimitedReady() { return false; }
    protected boolean isReadyWithPlacement(String placement) { return false; }

    protected abstract void loadAd();

    protected abstract void show();
    protected void showLimited() { }
    protected void showWithPlacement(String placement) { }


    /**
     * Subclasses that override init must call this so that _listener is set before any of their
     * callbacks use it.
     */
    protected void init(Activity activity, String adUnitId, String placement, VideoAdListener listener) {
        _activity = activity;
        _listener = listener;
    }
}
