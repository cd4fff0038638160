package com.jalrotra.ad.fullscreen;

/**
 * Callbacks from the dialog view to the fullscreen ad that owns it.
 */
public interface JalrotraFullscreenAdViewListener {
    /**
     * 광고 뷰가 클로즈됨
     */
    void onViewClosed();

    /**
     * 광고 화면이 클릭됨
     */
    void onViewClicked();
}
