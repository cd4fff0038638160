// Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt): it starts with its dev key,
// and each event logged is printed and kept in order.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {

    /** The events logged, one "name {key=value, ...}" a line, oldest first. */
    public static final List<String> logged = new ArrayList<String>();

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void start(Application application, String devKey) {
        this.devKey = devKey;
        System.out.println("appsflyer: started with dev key " + devKey);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (devKey == null) {
            System.out.println("appsflyer: not started, " + eventName + " dropped");
            return;
        }
        String line = eventName + " " + new TreeMap<String, Object>(eventValues);
        logged.add(line);
        System.out.println("appsflyer event: " + line);
    }
}
