// Stand-in for Umeng game analytics (an outside stats service, not rebuilt): each call is kept in
// MobclickAgent.calls with its values and printed.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent extends MobclickAgent {

    public static void setDebugMode(boolean debug) {
        record("setDebugMode", debug);
    }

    public static void init(Context context) {
        record("init", context.getPackageName());
    }

    public static void startLevel(String level) {
        record("startLevel", level);
    }

    public static void failLevel(String level) {
        record("failLevel", level);
    }

    public static void finishLevel(String level) {
        record("finishLevel", level);
    }

    public static void pay(double money, double coin, int source) {
        record("pay", money, coin, source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        record("pay", money, item, number, price, source);
    }

    public static void buy(String item, int number, double price) {
        record("buy", item, number, price);
    }

    public static void use(String item, int number, double price) {
        record("use", item, number, price);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        record("bonus", item, number, price, trigger);
    }

    public static void bonus(double coin, int trigger) {
        record("bonus", coin, trigger);
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent", eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("onEvent", eventId, label);
    }
}
