// Stand-in for the AppLovin SDK (an outside ad service, not rebuilt): starting it only says so.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    public static void initializeSdk(Context context) {
        System.out.println("applovin: sdk initialized");
    }
}
