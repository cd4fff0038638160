package com.jalrotra.rate;

import android.app.Activity;

import com.jalrotra.internal.utils.URLHelper;

public class RateHelper {
	public static void rate(Activity activity) {
		rate(activity.getApplicationContext().getApplicationInfo().packageName);
	}

	public static void rate(String packageName) {
		final String uri = getRateUrl(packageName);
		URLHelper.openURL(uri);
	}
	
	public static String getRateUrl(String packageName) {
		final String uri = "market://details?id=" + packageName;
		return uri;
	}
}
