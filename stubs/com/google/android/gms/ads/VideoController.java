// Stand-in for Google Mobile Ads' VideoController (see MobileAds): named only.
package com.google.android.gms.ads;

public class VideoController {
}
