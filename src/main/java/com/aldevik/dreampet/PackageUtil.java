/*
 * Answers package queries through PackageManager: whether one package is installed, and the names
 * of installed packages without the system flag.
 */
package com.aldevik.dreampet;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {

	public static boolean isInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			// A missing package throws NameNotFoundException, which is the false case.
			pm.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 判断应用是否是系统应用
	private static boolean isSystemPackage(PackageInfo pInfo) {
		// FLAG_SYSTEM is bit 0, so comparing the masked value with 1 tests that bit.
		return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
	}

	public static List<String> getInstalledAppList(Context context) {
		List<String> downloadPackageList = new ArrayList<String>();

		PackageManager pm = context.getPackageManager();

		List<PackageInfo> packageList = pm.getInstalledPackages(0);
		for (int i = 0; i < packageList.size(); i++) {
			PackageInfo info = packageList.get(i);
			// 只保留非系统应用
			if (!isSystemPackage(info)) {
				downloadPackageList.add(info.packageName);
			}
		}
		return downloadPackageList;
	}

}
