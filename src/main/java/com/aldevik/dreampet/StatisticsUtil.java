/*
 * Keeps a context and an initialised flag for statistics code, and builds a JSON description of
 * the device and app. init must run first because getDeviceInfo reads the stored context.
 * onDestroy only clears the flag.
 */
package com.aldevik.dreampet;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtil {
    private static boolean _inited = false;
    private static Context _context = null;
    private static String _channel = "";

    public static void init(Context context) {
        _context = context;
        _inited = true;
    }

    /**
    * 程序终止时执行
    */

    public static void onDestroy() {
        _inited = false;
    }

    public static boolean isInited() {
        return _inited;
    }

    public static String getChannel() {
        return _channel;
    }

    public static String getDeviceInfo() {
        JSONObject profile = new JSONObject();
        try {
            // If this package lookup fails, nothing has been put yet, so the result is {}. A JSON
            // error later keeps the keys added before it.
            PackageInfo pinfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
            int build_version = Build.VERSION.SDK_INT;
            String versionName = pinfo.versionName;
            // Gives a single text such as
            // BRAND=a,MANUFACTURER=b,MODEL=c,SDKVERSION=33,PACKAGEVERSION=1.0 under the info key.
            String info = String.format("BRAND=%s,MANUFACTURER=%s,MODEL=%s,SDKVERSION=%d,PACKAGEVERSION=%s", Build.BRAND, Build.MANUFACTURER, Build.MODEL, build_version, versionName);
            profile.put("code", pinfo.versionCode);
            profile.put("info", info);
            profile.put("install_time", pinfo.firstInstallTime);
            profile.put("channel", getChannel());
            profile.put("deviceid", DeviceHelper.getDeviceId());
            profile.put("versionName", pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return profile.toString();
    }
}
