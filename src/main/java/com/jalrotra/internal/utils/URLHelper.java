/*
 * Opens a URL with an ACTION_VIEW intent, started on the UI thread of the activity given to init.
 * Until init is called, or when the url is null, the call only logs a warning.
 */
package com.jalrotra.internal.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 在游戏的Activity上打开URL（网页、market://链接）
 *
 */
public class URLHelper {

	private static final String LOG_TAG = "URLHelper";

	private static Activity sActivity;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	public static void openURL(final String url) {
		// Read once into a local, so the posted task uses the activity current at call time even
		// if init runs again before it.
		final Activity activity = sActivity;
		if (activity == null || url == null) {
			LogUtil.w(LOG_TAG, "cannot open url " + url);
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Throwable t) {
					LogUtil.w(LOG_TAG, "open url failed: " + url, t);
				}
			}
		});
	}

	/**
	 * 静态工具类，私有构造器
	 */
	private URLHelper() {

	}

}
