/*
 * Resolves a device identifier and the package name once in init and caches them in static fields
 * that the getters return; before init both getters return empty strings.
 */
package com.aldevik.dreampet;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceHelper {

    private static String deviceId = "";

    private static String packageName = "";

    /**
     * 初始化,只初始化一次就行了，以后可以在不同的Activity使用
     */
    public static void init(Context context) {
        // Lookup order is telephony device id, then Settings ANDROID_ID, then ""; any throwable
        // from the telephony step is printed and treated as no id, so deviceId is never null after
        // init.
        String id = null;
        try {
            TelephonyManager phoneServiceObj = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            id = phoneServiceObj.getDeviceId();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (id == null) {
            id = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        }
        if (id == null) {
            id = "";
        }
        deviceId = id;
        packageName = context.getPackageName();
    }

    // 返回设备ID
    public static String getDeviceId() {
        return deviceId;
    }

    public static String getPackageName() {
        return packageName;
    }

    private DeviceHelper() {

    }

}
