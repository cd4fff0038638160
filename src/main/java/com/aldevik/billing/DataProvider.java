package com.aldevik.billing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, across starts, the order ids whose purchase has been logged.
 */
public class DataProvider {
	private static DataProvider _dp;

	private final SharedPreferences _prefs;

	private DataProvider(Context context) {
		_prefs = context.getSharedPreferences("billing", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		_dp = new DataProvider(context);
	}

	public static DataProvider getDP() {
		return _dp;
	}

	/**
	 * @return true the first time an order id is seen, false after that
	 */
	public boolean checkBillID(String orderId) {
		if (_prefs.contains(orderId)) {
			return false;
		}
		_prefs.edit().putBoolean(orderId, true).commit();
		return true;
	}
}
