// Stand-in for Google Mobile Ads' MediaContent (see MobileAds): a native ad's media, named only.
package com.google.android.gms.ads;

public interface MediaContent {
}
