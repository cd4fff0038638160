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
	
	public static void init(Activity activity, String appId, String channel) {
		JalrotraStatsUtil.init(activity, appId, channel);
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
	
	public static void pay(String productId, String currency, int price) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (!JalrotraStatsUtil.hasPay()) {
			JalrotraEvents.trackFirstPurchase();
		}

		JalrotraStatsUtil.pay(productId, currency, price);
	}
	
	public static void pay(int payResult, String productId, String currency, int price) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (!JalrotraStatsUtil.hasPay()) {
			JalrotraEvents.trackFirstPurchase();
		}

		JalrotraStatsUtil.pay(payResult, productId, currency, price);
	}

	public static void levelEnd(int levelId, boolean isSuccess, int score) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (levelId <= 0) {
			LogUtil.e(LOG_TAG, "levelId error");
			return;
		}
		
		levelEnd(levelId, isSuccess, score, false);
	}
	
	public static void levelEnd(int levelId, boolean isSuccess, int score, boolean isSkip) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (levelId <= 0) {
			LogUtil.e(LOG_TAG, "levelId error");
			return;
		}
		
		levelEnd(levelId, true, isSuccess, score, isSkip);
	}
	
	public static void levelEnd(int levelId, boolean isNormal, boolean isSuccess, int score, boolean isSkip) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (levelId <= 0) {
			LogUtil.e(LOG_TAG, "levelId error");
			return;
		}
		
		JalrotraStatsUtil.levelEnd(levelId, isNormal, isSuccess, score, isSkip);
		if (isSuccess && isNormal) {
			JalrotraStatsUtil.levelChange(levelId + 1);
		}
	}
	
	public static void itemUse(int itemId, int reward, int price) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (price <= 0) {
			LogUtil.e(LOG_TAG, "number must be > 0");
			return;
		}
		
		JalrotraStatsUtil.itemUse(itemId, reward, price);
	}
	
	public static void itemGet(int itemId, int reward, int price, int type) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (price <= 0) {
			LogUtil.e(LOG_TAG, "number must be > 0");
			return;
		}
		
		JalrotraStatsUtil.itemGet(itemId, reward, price, type);
	}
	
	public static void currencyGet(int type, int reward, int price, int currencyId) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (price <= 0) {
			LogUtil.e(LOG_TAG, "number must be > 0");
			return;
		}

		JalrotraStatsUtil.currencyChange(type, reward, price, currencyId);
	}

	public static void currencyUse(int type, int reward, int price, int currencyId) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		if (price <= 0) {
			LogUtil.e(LOG_TAG, "number must be > 0");
			return;
		}
		
		JalrotraStatsUtil.currencyChange(type, reward, -price, currencyId);
	}
	
	public static void customNumberEvent(int eventId, int reward, int price, int number) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		JalrotraStatsUtil.customEvent(eventId, reward, price, number);
	}

	public static void customCountEventWithValueIdArray(int eventId, List<Map.Entry<Integer, Integer>> entryArray) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}

		JalrotraStatsUtil.customEventArray(eventId, entryArray);
	}
	
	public static void customCountEventWithValueArray(int eventId, List<Map.Entry<Integer, Integer>> entryArray) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}

		JalrotraStatsUtil.customEventArray(eventId, entryArray);
	}
	
	public static void customCountEventWithValueId(int eventId, int reward, int price) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		JalrotraStatsUtil.customEvent(eventId, reward, price);
	}
	
	public static void customCountEventWithValue(int eventId, int reward, int price) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		JalrotraStatsUtil.customEvent(eventId, reward, price);
	}
	
	public static void customNumberEvent(int reward, int price, int number) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		customNumberEvent(-1, reward, price, number);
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
	
	public static void customCountEventWithValueId(int reward, int price) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		customCountEventWithValueId(-1, reward, price);
	}
	
	public static void customCountEventWithValue(int reward, int price) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
			return;
		}
		
		customCountEventWithValue(-1, reward, price);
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
		
		if (levelId <= 1) {
			LogUtil.w(LOG_TAG, "setCurrentLevel levelId should > 1");
			return;
		}
		
		JalrotraStatsUtil.setCurrentLevel(levelId);
	}
	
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
