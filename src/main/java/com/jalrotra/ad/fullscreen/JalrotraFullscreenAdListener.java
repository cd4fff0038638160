package com.jalrotra.ad.fullscreen;

/**
 * Notified once the fullscreen ad has been dismissed.
 */
public interface JalrotraFullscreenAdListener {
    /**
     * 광고가 클로즈됨
     */
    void onAdClosed();
}
