// Stand-in for Google Mobile Ads' LoadAdError (see MobileAds): 1 invalid request, 3 no fill.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
