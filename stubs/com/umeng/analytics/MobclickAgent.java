// Stand-in for Umeng analytics (an outside stats service, not rebuilt): each call is kept in order
// ("name value...") and printed; a map's entries are in key order.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {

    /** What reached Umeng, one "name value..." a call, oldest first. */
    public static final List<String> calls = new ArrayList<String>();

    /**
     * Umeng sends calls to its servers; here they are only kept.
     */
    protected static void record(String name, Object... values) {
        StringBuilder line = new StringBuilder(name);
        for (Object value : values) {
            line.append(' ').append(value instanceof Map ? new TreeMap<Object, Object>((Map<?, ?>) value) : value);
        }
        calls.add(line.toString());
        System.out.println("umeng " + line);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record("onEvent", eventId, map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        record("onEventValue", eventId, map, value);
    }
}
