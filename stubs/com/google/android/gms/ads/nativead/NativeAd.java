// Stand-in for Google Mobile Ads' NativeAd (see MobileAds): a loaded native ad of a unit.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getHeadline() {
        return "Ad of " + adUnitId;
    }

    public MediaContent getMediaContent() {
        return new MediaContent() { };
    }

    public void destroy() { }
}
