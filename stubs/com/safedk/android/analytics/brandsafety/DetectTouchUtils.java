// Stand-in for SafeDK's DetectTouchUtils (an ad-safety service, not rebuilt): touches are only counted.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public class DetectTouchUtils {

    public static int touches;

    public static void activityOnTouch(String sdkPackage, MotionEvent event) {
        touches++;
    }
}
