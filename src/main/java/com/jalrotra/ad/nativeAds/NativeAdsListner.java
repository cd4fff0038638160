/*
 * Callbacks for confirm and cancel clicks from native ad UI.
 */
package com.jalrotra.ad.nativeAds;

public interface NativeAdsListner {
    void onConfirmClicked();
    void onCancelClicked();
}
