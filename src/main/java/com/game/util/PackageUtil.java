/*
 * Lists the package names of user-installed apps from the package manager, and returns an empty
 * list rather than null when none are found.
 */
package com.game.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {

	/**
	 * 获取当前设备通过android正式渠道安装的应用程序列表，不包括内置和系统的
	 */
	public static List<String> getInstalledPackageNames(Context appContext) {
		List<String> result = new ArrayList<String>();
		List<ApplicationInfo> installedApps = appContext.getPackageManager().getInstalledApplications(0);
		if (installedApps == null || installedApps.size() <= 0) {
			return result;
		}
		for (ApplicationInfo curApp : installedApps) {
			if (curApp.packageName == null)
				continue;
			// Both preinstalled apps and preinstalled apps that received updates are dropped, so
			// neither kind appears in the result.
			if ((curApp.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				continue;
			if ((curApp.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
				continue;
			result.add(curApp.packageName);
		}
		return result;
	}
}
