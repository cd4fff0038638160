// Stand-in for the Facebook SDK's AppEventsLogger (an analytics service, not rebuilt): each event
// logged is printed and kept in order.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.TreeSet;

public class AppEventsLogger {

    /** The events logged, one "name [value] [key=value...]" a line, oldest first. */
    public static final List<String> logged = new ArrayList<String>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        log(eventName, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        log(eventName, valueToSum, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", currency.getCurrencyCode());
        log("fb_mobile_purchase", purchaseAmount.doubleValue(), parameters);
    }

    /**
     * Events are only kept and printed here; the SDK queues them and sends them to Facebook.
     */
    private static void log(String eventName, Double valueToSum, Bundle parameters) {
        StringBuilder line = new StringBuilder(eventName);
        if (valueToSum != null) {
            line.append(' ').append(valueToSum);
        }
        if (parameters != null) {
            for (String key : new TreeSet<String>(parameters.keySet())) {
                line.append(' ').append(key).append('=').append(parameters.get(key));
            }
        }
        logged.add(line.toString());
        System.out.println("facebook event: " + line);
    }
}
