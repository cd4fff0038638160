package com.aldevik.billing;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Lua side's way into billing: Lua calls only static methods, so this keeps the activity.
 */
public class PurchaseHelper {
	static PurchaseActivity activity;

	public static void init(PurchaseActivity purchaseActivity) {
		activity = purchaseActivity;
	}

	public static void buyItem(final String id, final String billId) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.buyItemInMainThread(id, billId);
			}
		});
	}

	/** @param ids product ids separated by commas */
	public static void querySkuDetails(String ids) {
		activity.querySkuDetails(new ArrayList<String>(Arrays.asList(ids.split(","))));
	}

	public static void queryPurchases() {
		activity.queryPurchases();
	}

	public static void confirmPurchaseOnline(String id, String token) {
		activity.confirmPurchaseOnline(id, token);
	}
}
