/*
 * Facade that fans each game event out to whichever of the Facebook, Firebase and AppsFlyer
 * wrappers has been enabled. Each init method sets its enable flag and then initialises the
 * matching wrapper. The flags are never cleared, and a service whose init was never called is
 * skipped silently rather than reaching its own init check. Within each method the calls run
 * Facebook, then Firebase, then AppsFlyer. The facade only adapts arguments, for example
 * converting prices from hundredths or prefixing custom event names.
 */
package com.jalrotra.events;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

public class JalrotraEvents {
    private static String LOG_TAG = "JalrotraEvents";
    /**
     * Each flag is set by its init method and only read afterwards.
     */
    private static boolean enableFacebook = false;
    private static boolean enableFirebase = false;
    private static boolean enableAppsFlyer = false;

    public static void initFirebaseEvents(Activity activity){
        enableFirebase = true;
        FirebaseEvents.init(activity);
    }

    public static void initFacebookEvents(Activity activity){
        enableFacebook = true;
        FacebookEvents.init(activity);
    }
    
    public static void initAppsFlyerEvents(Activity activity, String devKey){
        enableAppsFlyer = true;
        AppsFlyerEvents.init(activity, devKey);
    }

    public static void achievementUnlock(String achievementId){
        if(enableFacebook) FacebookEvents.achievementUnlock(achievementId);
        if(enableFirebase) FirebaseEvents.achievementUnlock(achievementId);
        if(enableAppsFlyer) AppsFlyerEvents.achievementUnlock(achievementId);
    }

    public static void registrationComplete(String method){
        if(enableFacebook) FacebookEvents.registrationComplete(method);
        if(enableFirebase) FirebaseEvents.registrationComplete(method);
        if(enableAppsFlyer) AppsFlyerEvents.registrationComplete(method);

    }

    /**
     * The price comes in hundredths: 199 / 100. gives 1.99. The 100. literal forces double
     * division, where integer division would give 1. Facebook and AppsFlyer do not receive
     * contentName.
     */
    public static void contentView(String contentId, String contentName, String category, int price){
        double mPrice = price / 100.;
        if(enableFacebook) FacebookEvents.contentView(contentId, category, mPrice);
        if(enableFirebase) FirebaseEvents.contentView(contentId, contentName, category, mPrice);
        if(enableAppsFlyer) AppsFlyerEvents.contentView(contentId, category, mPrice);

    }

    /**
     * The contentId doubles as the content name for Firebase.
     */
    public static void contentView(String contentId, String category, int price){
        JalrotraEvents.contentView(contentId, contentId, category, price);
    }

    public static void levelAchieved(int level){
        if(enableFacebook) FacebookEvents.levelAchieved(level);
        if(enableFirebase) FirebaseEvents.levelAchieved(level);
        if(enableAppsFlyer) AppsFlyerEvents.levelAchieved(level);
    }

    /**
     * The currency defaults to "virtualCurrency".
     */
    public static void spendCredits(String name, String type, double amount){
        JalrotraEvents.spendCredits(name, type, "virtualCurrency", amount);

    }

    /**
     * Facebook gets type as the content type. Firebase and AppsFlyer get currency in that slot, so
     * type does not reach them.
     */
    public static void spendCredits(String name, String type, String currency, double amount){
        if(enableFacebook) FacebookEvents.spendCredits(name, type, amount);
        if(enableFirebase) FirebaseEvents.spendCredits(name, currency, amount);
        if(enableAppsFlyer) AppsFlyerEvents.spendCredits(name, currency, amount);

    }

    public static void tutorialComplete(){
        if(enableFacebook) FacebookEvents.tutorialComplete();
        if(enableFirebase) FirebaseEvents.tutorialComplete();
        if(enableAppsFlyer) AppsFlyerEvents.tutorialComplete();
    }

    /**
     * orderId is not forwarded, and Firebase is not called; only Facebook and AppsFlyer log
     * purchases.
     */
    public static void logPurchase(String orderId, String sku, float price) {
        if(enableFacebook) FacebookEvents.logPurchase(sku, price);
        if(enableAppsFlyer) AppsFlyerEvents.logPurchase(sku, price);
    }

    public static void trackFirstPurchase(){
        if(enableFacebook) FacebookEvents.trackFirstPurchase();
        if(enableFirebase) FirebaseEvents.trackFirstPurchase();
        if(enableAppsFlyer) AppsFlyerEvents.trackFirstPurchase();
    }

    /**
     * The name gets a prefix, so "shop_open" becomes "Jalrotra_shop_open". One single-entry Bundle
     * goes to both Facebook and Firebase, and a matching HashMap goes to AppsFlyer, whose API
     * takes a map.
     */
    public static void trackCustomEvent(String eventName, String keyStr, String data) {
        try {
            eventName = "Jalrotra_" + eventName;
            Bundle facebookEventData = new Bundle();
            facebookEventData.putString(keyStr, data);
            HashMap<String, Object> appsFlyerEventData = new HashMap<String, Object>();
            appsFlyerEventData.put(keyStr, data);
            if(enableFacebook) FacebookEvents.trackCustomEvent(eventName, facebookEventData);
            if(enableFirebase) FirebaseEvents.trackCustomEvent(eventName, facebookEventData);
            if(enableAppsFlyer) AppsFlyerEvents.trackCustomEvent(eventName, appsFlyerEventData);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fan-out without parameters: an empty Bundle and an empty map.
     */
    public static void trackCustomEvent(String eventName) {
        try {
            eventName = "Jalrotra_" + eventName;
            Bundle facebookEventData = new Bundle();
            HashMap<String, Object> appsFlyerEventData = new HashMap<String, Object>();
            if(enableFacebook) FacebookEvents.trackCustomEvent(eventName, facebookEventData);
            if(enableFirebase) FirebaseEvents.trackCustomEvent(eventName, facebookEventData);
            if(enableAppsFlyer) AppsFlyerEvents.trackCustomEvent(eventName, appsFlyerEventData);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
