package com.jalrotra.rate;

import android.app.Activity;

import com.jalrotra.internal.utils.URLHelper;

public class RateHelper {
	public static void rate(Activity activity) {
		rate(activity.getApplicationContext().getApplicationInfo().packageName);
	}

	public static void rate(String packageName) {
		URLHelper.openURL(getRateUrl(packageName));
	}
	
	/**
	 * The market scheme opens the store app's details page for the package.
	 */
	public static String getRateUrl(String packageName) {
		return "market://details?id=" + packageName;
	}
}
