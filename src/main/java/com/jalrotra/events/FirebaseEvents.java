/*
 * Static wrapper that maps game events onto Firebase Analytics' predefined event and parameter
 * names, using the shared FIRST_PURCHASE name where no predefined one is used. Everything goes
 * through one FirebaseAnalytics instance obtained in init. Every event method here,
 * trackCustomEvent included, logs an error and returns until init has set _isInit. Unlike the
 * other two wrappers, contentView records a separate item name beside the item id, and there is no
 * purchase method.
 */
package com.jalrotra.events;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrotra.internal.utils.LogUtil;

public class FirebaseEvents {
    private static String LOG_TAG = "FirebaseEvents";
    private static boolean _isInit = false;
    /**
     * Fetched in init; the logging methods rely on the _isInit check to make sure it has been set.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;


    public static void init(Activity activity){
        _isInit = true;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public static void achievementUnlock(String name){
        if(!_isInit){
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"firebase achievementUnlock " + name);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, name);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, params);
    }

    public static void registrationComplete(String method){
        if(!_isInit){
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"firebase registrationComplete " + method);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, method);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
    }

    /**
     * The arguments map as follows: name goes to ITEM_ID, contentName to ITEM_NAME, type to
     * ITEM_CATEGORY, plus the shared currency and the price.
     */
    public static void contentView(String name, String contentName, String type, Double price) {
        if(!_isInit){
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"firebase contentView " + name + " " + contentName + " "  + type + " " + price);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, name);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, contentName);
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, type);
        params.putString(FirebaseAnalytics.Param.CURRENCY, JalrotraEventsUtil.CURRENCY_TYPE);
        // putDouble unboxes the Double, so a null price throws NullPointerException before
        // anything is logged.
        params.putDouble(FirebaseAnalytics.Param.PRICE, price);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    public static void levelAchieved(int level){
        if(!_isInit){
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"firebase levelAchieved " + String.valueOf(level));
        Bundle params = new Bundle();
        // The int is widened to long, because LEVEL is stored as a long value.
        params.putLong(FirebaseAnalytics.Param.LEVEL, level);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
    }

    /**
     * contentType is stored as the virtual currency name and contentPrice as VALUE. JalrotraEvents
     * passes its currency argument here, for example "virtualCurrency" from its three-argument
     * overload.
     */
    public static void spendCredits(String contentName, String contentType, double contentPrice){
        if(!_isInit){
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"firebase spendCredits contentName " + String.valueOf(contentPrice));
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, contentName);
        params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, contentType);
        params.putDouble(FirebaseAnalytics.Param.VALUE, contentPrice);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, params);
    }

    public static void tutorialComplete(){
        if (!_isInit) {
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"firebase tutorialComplete ");
        Bundle params = new Bundle();
        // The bundle is empty, so only the event name is recorded.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, params);
    }

    public static void trackFirstPurchase(){
        if(!_isInit){
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"firebase trackFirstPurchase");
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent(JalrotraEventsUtil.FIRST_PURCHASE, params);
    }

    /**
     * Unlike the Facebook and AppsFlyer custom-event methods, this one checks _isInit and lets
     * exceptions propagate, although the JalrotraEvents caller catches them.
     */
    public static void trackCustomEvent(String eventName, Bundle data){
        if(!_isInit){
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"firebase trackCustomEvent " + eventName);
        mFirebaseAnalytics.logEvent(eventName, data);
    }
}
