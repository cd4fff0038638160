// Stand-in for Firebase Analytics (an analytics service, not rebuilt): each event logged is
// printed and kept in order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Unlike Firebase Analytics, which checks event names and parameters and sends events to its
 * service, this stub only prints and keeps them, checks nothing and ignores the Context.
 */
public final class FirebaseAnalytics {

    /** The events logged, one "name key=value..." a line, oldest first. */
    public static final List<String> logged = new ArrayList<String>();

    public static final class Event {
        public static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
        public static final String SIGN_UP = "sign_up";
        public static final String VIEW_ITEM = "view_item";
        public static final String LEVEL_UP = "level_up";
        public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
    }

    public static final class Param {
        public static final String ACHIEVEMENT_ID = "achievement_id";
        public static final String SIGN_UP_METHOD = "method";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String CURRENCY = "currency";
        public static final String PRICE = "price";
        public static final String LEVEL = "level";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
        public static final String VALUE = "value";
    }

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder(name);
        if (params != null) {
            for (String key : new TreeSet<String>(params.keySet())) {
                line.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        logged.add(line.toString());
        System.out.println("firebase event: " + line);
    }
}
