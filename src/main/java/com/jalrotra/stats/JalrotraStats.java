/*
 * Public facade for game statistics that checks preconditions and forwards each call to
 * JalrotraStatsUtil. Calls must follow an order: init, then setDataVersion, then events; calls
 * made too early only log an error and are dropped. onStart, setCurrentLevel, setDataVersion and
 * setIsPay check isInited, while the event methods refuse to run while getDataVersion() is
 * negative. Overloads without a level id pass -1, and the shorter levelEnd forms fill in defaults
 * and delegate to the five-argument form.
 */
package com.jalrotra.stats;

import android.app.Activity;

import com.jalrotra.events.JalrotraEvents;
import com.jalrotra.internal.utils.LogUtil;

import java.util.List;
import java.util.Map;

public class JalrotraStats {
	private static String LOG_TAG = "JalrotraStats";
	
	public static void setDebugMode(boolean isDebug) {
	}
	
	/**
	 * Must come before the other calls here; onDestroy forwards without any check.
	 */
	public static void init(Activity activity, String signKey, String appId) {
		JalrotraStatsUtil.init(activity, signKey, appId);
	}
	
	public static void onStart() {
		if (!JalrotraStatsUtil.isInited()) {
			LogUtil.e(LOG_TAG, "plz init first");
			return;
		}
		
		JalrotraStatsUtil.login();
	}
	
	public static void onDestroy() {
		JalrotraStatsUtil.onDestroy();
	}
	
	public static void pay(String orderId, String productId, int price) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		// hasPay is read before the payment is forwarded, so the first-purchase event fires only
		// while it still reports false.
		if (!JalrotraStatsUtil.hasPay()) {
			JalrotraEvents.trackFirstPurchase();
		}

		JalrotraStatsUtil.pay(orderId, productId, price);
	}
	
	public static void pay(int stageId, String orderId, String productId, int price) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (!JalrotraStatsUtil.hasPay()) {
			JalrotraEvents.trackFirstPurchase();
		}

		JalrotraStatsUtil.pay(stageId, orderId, productId, price);
	}

	public static void levelEnd(int levelId, boolean isSuccess, int playTime) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (levelId <= 0) {
			LogUtil.e(LOG_TAG, "levelId error");
			return;
		}
		
		// Defaults isSkip to false; each form the call passes through repeats the same guards.
		levelEnd(levelId, isSuccess, playTime, false);
	}
	
	public static void levelEnd(int levelId, boolean isSuccess, int playTime, boolean isSkip) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (levelId <= 0) {
			LogUtil.e(LOG_TAG, "levelId error");
			return;
		}
		
		// A four-argument call always counts as a normal level.
		levelEnd(levelId, true, isSuccess, playTime, isSkip);
	}
	
	public static void levelEnd(int levelId, boolean isNormal, boolean isSuccess, int playTime, boolean isSkip) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (levelId <= 0) {
			LogUtil.e(LOG_TAG, "levelId error");
			return;
		}
		
		// Example: levelEnd(7, true, true, t, false) records the end and then moves progress to
		// level 8; failures and special levels leave progress where it was.
		JalrotraStatsUtil.levelEnd(levelId, isNormal, isSuccess, playTime, isSkip);
		if (isSuccess && isNormal) {
			JalrotraStatsUtil.levelChange(levelId + 1);
		}
	}
	
	public static void itemUse(int levelId, int itemId, int count) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		// Zero and negative counts are rejected before anything is forwarded.
		if (count <= 0) {
			LogUtil.e(LOG_TAG, "number must be > 0");
			return;
		}
		
		JalrotraStatsUtil.itemUse(levelId, itemId, count);
	}
	
	public static void itemGet(int levelId, int itemId, int count, int type) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (count <= 0) {
			LogUtil.e(LOG_TAG, "number must be > 0");
			return;
		}
		
		JalrotraStatsUtil.itemGet(levelId, itemId, count, type);
	}
	
	public static void currencyGet(int levelId, int currencyId, int count, int type) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (count <= 0) {
			LogUtil.e(LOG_TAG, "number must be > 0");
			return;
		}

		JalrotraStatsUtil.currencyChange(levelId, currencyId, count, type);
	}

	public static void currencyUse(int levelId, int currencyId, int count, int type) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (count <= 0) {
			LogUtil.e(LOG_TAG, "number must be > 0");
			return;
		}
		
		// Spending reuses currencyChange with the count negated: using 5 sends -5, while
		// currencyGet sends +5.
		JalrotraStatsUtil.currencyChange(levelId, currencyId, -count, type);
	}
	
	public static void customNumberEvent(int levelId, int category, int action, int number) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		JalrotraStatsUtil.customEvent(levelId, category, action, number);
	}

	public static void customCountEventWithValueIdArray(int levelId, List<Map.Entry<Integer, Integer>> entryArray) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}

		// The ValueId and Value array forms both forward to the same customEventArray call.
		JalrotraStatsUtil.customEventArray(levelId, entryArray);
	}
	
	public static void customCountEventWithValueArray(int levelId, List<Map.Entry<Integer, Integer>> entryArray) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}

		JalrotraStatsUtil.customEventArray(levelId, entryArray);
	}
	
	public static void customCountEventWithValueId(int levelId, int category, int value) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		// This and customCountEventWithValue forward identically to customEvent.
		JalrotraStatsUtil.customEvent(levelId, category, value);
	}
	
	public static void customCountEventWithValue(int levelId, int category, int value) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		JalrotraStatsUtil.customEvent(levelId, category, value);
	}
	
	public static void customNumberEvent(int category, int action, int number) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		// -1 stands for no level in every level-less overload below.
		customNumberEvent(-1, category, action, number);
	}

	public static void customCountEventWithValueIdArray(List<Map.Entry<Integer, Integer>> entryArray) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}

		customCountEventWithValueIdArray(-1, entryArray);
	}
	
	public static void customCountEventWithValueArray(List<Map.Entry<Integer, Integer>> entryArray) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}

		customCountEventWithValueArray(-1, entryArray);
	}
	
	public static void customCountEventWithValueId(int category, int value) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		customCountEventWithValueId(-1, category, value);
	}
	
	public static void customCountEventWithValue(int category, int value) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		customCountEventWithValue(-1, category, value);
	}
	
	public static void reachLevelTotalTime(int levelId, int second) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		JalrotraStatsUtil.reachLevelTotalTime(levelId, second);
	}
	
	public static void setCurrentLevel(int levelId) {
		if (!JalrotraStatsUtil.isInited()) {
			LogUtil.e(LOG_TAG, "plz init first");
			return;
		}
		
		// Level 1 and below are refused with a warning, so this method cannot set the first level
		// as current.
		if (levelId <= 1) {
			LogUtil.w(LOG_TAG, "setCurrentLevel levelId should > 1");
			return;
		}
		
		JalrotraStatsUtil.setCurrentLevel(levelId);
	}
	
	/**
	 * Event methods here stay blocked while getDataVersion() is negative; this is the only method
	 * in this class that forwards a data version.
	 */
	public static void setDataVersion(int dataVersion) {
		if (!JalrotraStatsUtil.isInited()) {
			LogUtil.e(LOG_TAG, "plz init first");
			return;
		}
		
		JalrotraStatsUtil.setDataVersion(dataVersion);
	}
	
	public static void skipLevel(int levelId) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (levelId <= 0) {
			LogUtil.e(LOG_TAG, "levelId error");
			return;
		}
		
		// Moves progress past levelId without recording a level end; skipLevel(4) changes the
		// level to 5.
		JalrotraStatsUtil.levelChange(levelId + 1);
	}
	
	public static void setIsPay(boolean isPay) {
		if (!JalrotraStatsUtil.isInited()) {
			LogUtil.e(LOG_TAG, "plz init first");
			return;
		}
		
		JalrotraStatsUtil.setIsPay(isPay);
	}
}
