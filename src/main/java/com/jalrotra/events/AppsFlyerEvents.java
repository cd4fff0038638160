/*
 * Static wrapper that turns game events into AppsFlyer in-app events; each is built as a map of
 * AppsFlyer's predefined keys and sent through the shared AppsFlyerLib instance, together with the
 * Application captured at init. init must run first: it sets _isInit, stores the Application and
 * starts the SDK with the dev key. Most event methods log an error and return while _isInit is
 * false. logPurchase and trackCustomEvent skip that check and instead catch and print any
 * Throwable. All state is in static fields, so one set of values serves the whole process.
 */
package com.jalrotra.events;

import android.app.Activity;
import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.jalrotra.internal.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerEvents {
    private static String LOG_TAG = "AppsFlyerEvents";
    /**
     * Set to true by init and never cleared; the event methods check it before sending.
     */
    private static boolean _isInit = false;
    private static String _af_dev_key;
    /**
     * Taken from the activity in init and passed to every logEvent call, so it stays null until
     * init runs.
     */
    public static Application _application;

    public static void init(Activity activity, String dev_key){
        _isInit = true;
        _af_dev_key = dev_key;
        // The flag and the Application are stored before the SDK starts, so later event calls find
        // both set.
        _application = activity.getApplication();

        AppsFlyerLib.getInstance().start(_application, dev_key);
    }

    public static void achievementUnlock(String name){
        if (!_isInit) {
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"AppsFlyer achievementUnlock " + name);
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_achievement_id", name);

        AppsFlyerLib.getInstance().logEvent(_application, "af_achievement_unlocked", eventValue);
    }

    public static void registrationComplete(String method){
        if (!_isInit) {
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"AppsFlyer registrationComplete " + method);
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_registration_method", method);

        AppsFlyerLib.getInstance().logEvent(_application, "af_complete_registration", eventValue);
    }

    /**
     * The price arrives already in major units (JalrotraEvents turns 199 into 1.99) and is sent
     * with the shared CURRENCY_TYPE code.
     */
    public static void contentView(String name, String type, Double price){
        if (!_isInit) {
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"AppsFlyer contentView " + name + " " + type + " " + price );
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_content_id", name);
        eventValue.put("af_content_type", type);
        eventValue.put("af_currency", JalrotraEventsUtil.CURRENCY_TYPE);
        eventValue.put("af_price", price);

        AppsFlyerLib.getInstance().logEvent(_application, "af_content_view", eventValue);
    }

    /**
     * The level is boxed as an Integer in the map, not turned into text.
     */
    public static void levelAchieved(int level){
        if (!_isInit) {
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"AppsFlyer levelAchieved " + String.valueOf(level));
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_level", level);

        AppsFlyerLib.getInstance().logEvent(_application, "af_level_achieved", eventValue);
    }

    /**
     * No currency key is added here, unlike contentView; the amount is boxed as a Double under
     * af_price.
     */
    public static void spendCredits(String name, String type, double amount){
        if (!_isInit) {
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"AppsFlyer spendCredits " + name + " " + type + " " + String.valueOf(amount));
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_content_id", name);
        eventValue.put("af_content_type", type);
        eventValue.put("af_price", amount);
        AppsFlyerLib.getInstance().logEvent(_application, "af_spent_credits", eventValue);
    }

    public static void tutorialComplete(){
        if(!_isInit){
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"AppsFlyer tutorialComplete");
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        // The map is empty, so the event carries only its name.
        AppsFlyerLib.getInstance().logEvent(_application, "af_tutorial_completion", eventValue);
    }

    public static void trackFirstPurchase(){
        if(!_isInit){
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"AppsFlyer trackFirstPurchase");
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        // The event name comes from the shared FIRST_PURCHASE constant, so all three services
        // record the same name.
        AppsFlyerLib.getInstance().logEvent(_application, JalrotraEventsUtil.FIRST_PURCHASE, eventValue);
    }

    /**
     * The float price is boxed under af_revenue with CURRENCY_TYPE. There is no _isInit check, so
     * before init the call gets a null Application. Any Throwable is caught and printed, so a
     * failure does not reach the caller.
     */
    public static void logPurchase(String sku, float price) {
        try {
            LogUtil.d(LOG_TAG, "AppsFlyer logPurchase " + sku + " " + price);
            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_revenue", price);
            eventValue.put("af_content_id", sku);
            eventValue.put("af_currency", JalrotraEventsUtil.CURRENCY_TYPE);

            AppsFlyerLib.getInstance().logEvent(_application, "af_purchase", eventValue);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The map is passed through unchanged; JalrotraEvents adds the name prefix and builds the map.
     */
    public static void trackCustomEvent(String eventName, HashMap<String, Object> data) {
        try {
            LogUtil.d(LOG_TAG, "AppsFlyer trackCustomEvent " + eventName);
            AppsFlyerLib.getInstance().logEvent(_application, eventName, data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
