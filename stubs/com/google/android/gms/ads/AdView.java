// Stand-in for Google Mobile Ads' banner AdView (see MobileAds): a view that loads a banner for its
// unit and prints when it is shown or hidden.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private boolean shown;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) { }

    public void loadAd(AdRequest request) {
        MobileAds.answerLoad("banner", adUnitId, () -> { }, error -> { });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (shown != (visibility == VISIBLE)) {
            shown = !shown;
            System.out.println("ads: banner " + adUnitId + (shown ? " shown" : " hidden"));
        }
    }

    public void pause() { }

    public void resume() { }

    public void destroy() { }
}
