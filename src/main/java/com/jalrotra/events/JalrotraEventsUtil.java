/*
 * Constants shared by all three wrappers: first-purchase event name and currency code.
 */
package com.jalrotra.events;

public class JalrotraEventsUtil {
    public static String FIRST_PURCHASE = "jalrotra_first_purchase";
    public static String CURRENCY_TYPE = "USD";
}
