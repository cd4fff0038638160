// Stand-in for Google Mobile Ads (an ad network's SDK, not rebuilt): the network side of a plain ad
// service. Any ad unit id gets an ad (an empty id is an invalid request) while the network has ads
// to give (setFill, a stand-in switch); answers reach their callbacks on the main looper, as the
// SDK's do. Each load, show and shown/hidden view is printed ("ads: ...").
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.function.Consumer;

public class MobileAds {

    private static volatile boolean fill = true;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // The status here is empty; the SDK's status lists each mediation adapter's state.
        post(() -> listener.onInitializationComplete(new InitializationStatus() { }));
    }

    /** Stand-in switch: whether the network has ads to give; without, loads fail with "No fill". */
    public static void setFill(boolean hasAds) {
        fill = hasAds;
    }

    /** Stand-in: answers the load of an ad of this kind for this unit on the main looper. */
    public static void answerLoad(final String kind, final String adUnitId, final Runnable loaded, final Consumer<LoadAdError> failed) {
        post(() -> {
            LoadAdError error = adUnitId == null || adUnitId.isEmpty() ? new LoadAdError(1, "Invalid ad unit ID")
                    : !fill ? new LoadAdError(3, "No fill") : null;
            System.out.println("ads: " + kind + " " + adUnitId + (error == null ? " loaded" : " failed: " + error.getMessage()));
            if (error == null) {
                loaded.run();
            } else {
                failed.accept(error);
            }
        });
    }

    /** Stand-in: runs the SDK's callback on the main looper. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
