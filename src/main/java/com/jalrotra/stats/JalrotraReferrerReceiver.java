/*
 * Handles the install-referrer broadcast by pulling the utm_source value out of the URL-encoded
 * referrer and storing it in shared preferences. When stats are already initialised, it also
 * passes the value to JalrotraStatsUtil.updateChannel. The sent flag records that this happened
 * during the broadcast.
 */
package com.jalrotra.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrotra.internal.utils.LogUtil;

import java.net.URLDecoder;

public class JalrotraReferrerReceiver extends BroadcastReceiver {
	private static String key = "referrer";
	private static String sent = "referrerSent";

	public static String getReferrer(Context context) {
		// Returns an empty string until a non-empty source has been stored.
		return context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, "");
	}
	
	public static boolean getReferretSent(Context context) {
		return context.getSharedPreferences(sent, Context.MODE_PRIVATE).getBoolean(sent, false);
	}
	
	public static void setReferretSent(Context context) {
		context.getSharedPreferences(sent, Context.MODE_PRIVATE).edit().putBoolean(sent, true).commit();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			LogUtil.d("JalrotraReferrerReceiver", "onReceive");
			// Broadcasts with any other action, or without a referrer extra, are ignored.
			if (intent != null && intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
				String referrer = intent.getStringExtra(key);
				if (referrer == null) {
					return;
				}
				
				referrer = URLDecoder.decode(referrer, "UTF-8");
				String[] parts = referrer.split("&");
				String utm_source = "";
				
				for (int i=0; i<parts.length; i++) {
					if (parts[i].startsWith("utm_source")) {
						// Example: the decoded referrer "utm_source=abc&utm_medium=x" splits into
						// two parts, and the first yields "abc"; only the first matching part
						// counts.
						utm_source = parts[i].replace("utm_source=", "").trim();
						break;
					}
				}

				if (!utm_source.equals("")) {
					// The source is stored either way, but the sent flag is set only when the
					// channel was also reported.
					if(JalrotraStatsUtil.isInited()) {
						JalrotraStatsUtil.updateChannel(utm_source);
						setReferretSent(context);
					}
					context.getApplicationContext().getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, utm_source).commit();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
