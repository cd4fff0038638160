/*
 * Lists the package names of user-installed apps on the device.
 */
package com.jalrotra.internal.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {

	/**
     * 获取设备上已经安装的package列表
     * @param context 上下文
     * @return package列表
     */
    public static List<String> getInstalledPackageNames(Context context) {
        // A new list is always returned, empty rather than null when nothing qualifies.
        List<String> packages = new ArrayList<String>();
        List<ApplicationInfo> installedApplications = context.getPackageManager()
                .getInstalledApplications(0);
        if (installedApplications != null && installedApplications.size() > 0) {
            for (ApplicationInfo ai : installedApplications) {
                // Both flags must be clear, so preinstalled apps are skipped even after they were
                // updated; entries with a null package name are skipped too.
                if (ai.packageName != null
                        && (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                        && (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                    packages.add(ai.packageName);
                }
            }
        }
        return packages;
    }
}
