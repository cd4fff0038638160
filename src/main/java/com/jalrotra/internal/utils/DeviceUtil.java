/*
 * Gathers device identifiers, the names of non-system installed packages and this app's package
 * name into a DeviceInfo value object. getDeviceInfo fills every field in one pass; DeviceInfo
 * only offers getters, so its fields stay null unless getDeviceInfo built it.
 */
package com.jalrotra.internal.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * 设备信息工具类
 *
 */
public class DeviceUtil {
    
    /**
     * 取得设备信息
     * @param context 上下文
     * @return DeviceInfo实例
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        deviceInfo.androidId = Settings.System.getString(context.getContentResolver(),
                Settings.System.ANDROID_ID);
        // When the telephony service reports no device ID, the Android ID read above takes its
        // place, so imei is null only if both are null.
        deviceInfo.imei = tm.getDeviceId();
        if (deviceInfo.imei == null) {
            deviceInfo.imei = deviceInfo.androidId;
        }
        // System apps and updated system apps are filtered out; see PackageUtil.
        deviceInfo.installedPackages = PackageUtil
                .getInstalledPackageNames(context);
        deviceInfo.packageName = context.getPackageName();
        return deviceInfo;
    }
    
    /**
     * 取得应用包名
     * @param context 上下文
     * @return 应用包名
     */
    public static String getMyPackageName(Context context) {
        return context.getPackageName();
    }
    
    /**
     * 设备信息
     *
     */
    public static class DeviceInfo {
    	
        protected String androidId;
        protected String imei;
        protected List<String> installedPackages;
        protected String packageName;
        
        public String getAndroidId() {
            return androidId;
        }
        
        public String getImei() {
            return imei;
        }
        
        public List<String> getInstalledPackages() {
            return installedPackages;
        }
        
        public String getPackageName() {
            return packageName;
        }
    }
    
    /**
     * 静态工具类，私有构造器
     */
    private DeviceUtil() {
        
    }
    
}
