// Stand-in for Google Mobile Ads' NativeAdView (see MobileAds): the view of a native ad; prints
// when it is shown or hidden.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private boolean shown;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(MediaView view) { }

    public void setHeadlineView(View view) { }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (shown != (visibility == VISIBLE)) {
            shown = !shown;
            System.out.println("ads: native " + (nativeAd == null ? null : nativeAd.getAdUnitId()) + (shown ? " shown" : " hidden"));
        }
    }
}
