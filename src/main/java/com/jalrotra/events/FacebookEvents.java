/*
 * Static wrapper that sends the same game events to Facebook through one AppEventsLogger, created
 * in init from the application context. Event methods build a Bundle of fb_ parameter keys. Where
 * an amount exists, they pass it as the logger's value-to-sum argument rather than as a parameter.
 * Most methods log an error and return unless init has run and the logger exists.
 * trackFirstPurchase checks only the flag, and logPurchase and trackCustomEvent check neither but
 * catch any Throwable.
 */
package com.jalrotra.events;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.jalrotra.internal.utils.LogUtil;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEvents {
    private static String LOG_TAG = "FacebookEvents";
    private static boolean _isInit = false;
    /**
     * Created once in init; null until then, which is why most methods test it along with the
     * flag.
     */
    private static AppEventsLogger _logger;
    private static Context _context;

    public static void init(Activity activity){
        _isInit = true;
        // The static field keeps the application context rather than the activity, so it does not
        // hold on to the activity.
        _context = activity.getApplicationContext();
        _logger = AppEventsLogger.newLogger(_context);

    }

    public static void achievementUnlock(String name){
        if(!_isInit || _logger == null){
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"facebook achievementUnlock " + name);
        Bundle params = new Bundle();
        params.putString("fb_description", name);

        _logger.logEvent("fb_mobile_achievement_unlocked", params);
    }

    public static void registrationComplete(String method){
        if(!_isInit || _logger == null){
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

    LogUtil.d(LOG_TAG,"facebook registrationComplete " + method);
        Bundle params = new Bundle();
        params.putString("fb_registration_method", method);

        _logger.logEvent("fb_mobile_complete_registration", params);
    }

    public static void contentView(String name, String type, Double price){
        if(!_isInit || _logger == null){
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"facebook contentView " + name + " " + type + " "+ price);
        Bundle params = new Bundle();
        params.putString("fb_content_type", type);
        params.putString("fb_content_id", name);
        params.putString("fb_currency", JalrotraEventsUtil.CURRENCY_TYPE);

        // The price goes in as valueToSum, unboxed from Double, so a null price throws
        // NullPointerException; the currency travels as a parameter.
        _logger.logEvent("fb_mobile_content_view", price, params);
    }

    public static void levelAchieved(int level){
        if(!_isInit || _logger == null){
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"facebook levelAchieved " + String.valueOf(level));
        Bundle params = new Bundle();
        // The level is stored as a string here, while Firebase stores it as a long.
        params.putString("fb_level", String.valueOf(level));

        _logger.logEvent("fb_mobile_level_achieved", params);
    }

    public static void spendCredits(String name, String type, double amount){
        if(!_isInit || _logger == null){
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"facebook spendCredits " + name + " " + type + " " + String.valueOf(amount));
        Bundle params = new Bundle();
        params.putString("fb_content_id", name);
        params.putString("fb_content_type", type);
        // The amount is the value to sum; no currency parameter is attached.
        _logger.logEvent("fb_mobile_spent_credits", amount, params);
    }

    public static void tutorialComplete(){
        if(!_isInit || _logger == null){
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"facebook tutorialComplete");
        // Logged by name alone, with no parameters or value.
        _logger.logEvent("fb_mobile_tutorial_completion");
    }

    public static void trackFirstPurchase(){
        if(!_isInit){
            LogUtil.e(LOG_TAG, "plz init first");
            return;
        }

        LogUtil.d(LOG_TAG,"facebook trackFirstPurchase");
        _logger.logEvent(JalrotraEventsUtil.FIRST_PURCHASE);
    }

    /**
     * Only the price reaches the logger, converted with BigDecimal.valueOf and paired with a fixed
     * USD currency; the sku appears only in the debug log. Before init, _logger is null, and the
     * resulting exception is caught and printed.
     */
    public static void logPurchase(String sku, float price){
        LogUtil.d(LOG_TAG,"facebook logPurchase " + sku + " " + price);
        try {
            _logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The Bundle is logged as given; JalrotraEvents passes the same Bundle object to Firebase as
     * well.
     */
    public static void trackCustomEvent(String eventName, Bundle data){
        try {
            LogUtil.d(LOG_TAG, "facebook trackCustomEvent " + eventName);
            _logger.logEvent(eventName, data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
