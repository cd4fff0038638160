/*
 * Collects gameplay, purchase and device statistics for an Android app and hands each event to
 * StatsRequestController as a JSON request whose "method" field names the event. init must run
 * first: it stores the application context, key and app id, sets up PreferencesHelper on one prefs
 * file, restores the saved highest level and may queue a one-time channel update. Most event
 * methods first call checkLogin, which posts a single login request if none has succeeded or is
 * pending. State lives in static fields, so all callers share one login flag, level, channel and
 * data version, while first-time and pay flags persist through PreferencesHelper keys.
 */
package com.jalrotra.stats;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalrotra.internal.AdidHelper;
import com.jalrotra.internal.AdidRetrievedObserver;
import com.jalrotra.internal.net.SimpleHttpObserver;
import com.jalrotra.internal.net.StatsRequestController;
import com.jalrotra.internal.utils.LogUtil;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class JalrotraStatsUtil
{
	private final static String LOG_TAG = "JalrotraStatsUtil";
	/**
	 * Holds only the device id JSON, kept apart from PREFS_SAVE_FILE, which PreferencesHelper uses
	 * for the level, pay and first-time flags.
	 */
	private final static String PREFS_FILE = "uuid.xml";
	private final static String PREFS_SAVE_FILE = "JalrotraStats.xml";
	private final static String PREFS_DEVICE_ID = "did";
	private final static int LOGIN_ERROR = 1001;
	private final static String HIGH_LEVEL = "high_level";
	private final static String IS_LOGIN = "is_login";
	private final static String IS_PAY = "is_pay";
	/**
	 * Prefix for currency first-time keys; IS_FIRST_ITEM is the item prefix. Each is joined with
	 * "get_" or "use_" and an id, e.g. "is_first_item_use_7".
	 */
	private final static String IS_FIRST = "is_first_";
	private final static String IS_FIRST_ITEM = "is_first_item_";

    /**
     * Set by init and read through getSignKey.
     */
    private static String signKey;
	private static String appId;
    /**
     * Null until the adid callback runs, then the retrieved adid, or "" if retrieval failed.
     */
    private static String sAdid;

    /// <summary>
    /// 当前渠道
    /// </summary>
    private static String currentChannel = "";

    /// <summary>
    /// 当前最高的已完成关卡
    /// </summary>
    private static int currentLevel = 1;


    /**
     * Set only after prefs, controller and referrer handling finish, so an exception before that
     * leaves it false and a later init retries.
     */
    private static boolean isInit = false;

    private static boolean isLogin = false;

    /**
     * True from just before the login post until its callback; together with isLogin it blocks a
     * second concurrent login.
     */
    private static boolean isLogining = false;

    /**
     * Stays -1 until setDataVersion is called and is sent as data_version with most events.
     */
    private static int dataVersion = -1;

    /**
     * Null until init runs, so methods that dereference it, such as getDeviceId or getPackageName,
     * throw NullPointerException if called earlier.
     */
    private static Context _context;

    /**
     * Repeated calls are no-ops once a previous init succeeded.
     */
    public static void init(Activity context, final String key, final String appID) {
        if (isInit) {
            return;
        }

		try {
			signKey = key;
			appId = appID;

			// Keeping the application context instead of the Activity stops the static field from
			// holding on to the Activity.
			Context baseContext = context.getApplicationContext();
			_context = baseContext;
			PreferencesHelper.init(baseContext, PREFS_SAVE_FILE);
			StatsRequestController.getInstance().init();

			// A stored value only raises the level: saved 12 makes currentLevel 12, while the
			// default 0 keeps it at 1.
			int savedHighLevel = PreferencesHelper.getIntForKey(HIGH_LEVEL, 0);
			if (savedHighLevel > currentLevel) {
				currentLevel = savedHighLevel;
			}

			String channel = JalrotraReferrerReceiver.getReferrer(baseContext);
			// The sent flag is set after updateChannel, so later app starts skip this block even
			// when the referrer is unchanged.
			if (channel != null && channel.length() > 0 && !JalrotraReferrerReceiver.getReferretSent(baseContext)) {
				updateChannel(channel);
				JalrotraReferrerReceiver.setReferretSent(baseContext);
			}

			isInit = true;

            // Runs asynchronously after init has already returned and isInit is true; on success
            // it stores the adid and calls updateAdid.
            AdidRetrievedObserver observer = new AdidRetrievedObserver() {
                @Override
                public void onAdidRetrieved(String adid, boolean success) {
                    if (success == false) {
                        sAdid = "";
                        LogUtil.e(LOG_TAG, "retrieve adid failed");
                    }
                    else {
                        sAdid = adid;
                        updateAdid();
                    }
                }
            };
            AdidHelper.getInstance().retrieveAdid(observer, context);
        }
        catch (Throwable e) {
			LogUtil.e(LOG_TAG, "init", e);
		}
	}

	public static boolean isInited() {
		return isInit;
	}

	public static String getSignKey() {
		return signKey;
	}

    /**
     * Rewrites characters the stats requests treat specially, e.g. "Pixel 7#A" becomes
     * "Pixel$7^A"; null passes through as null.
     */
    private static String replaceSpecialStr(final String str) {
        if (null == str) {
            return null;
        }

        try {
            return str.replace(" ", "$").replace("#", "^");
        }
        catch (Throwable t) {
            LogUtil.e(LOG_TAG, "replaceSpecialStr", t);
            return null;
        }
    }

    private static String getPackageName() {
        return _context.getPackageName();
    }

    /**
     * Falls back to 1 when the package lookup fails; getVersionName falls back to "".
     */
    private static int getVersionCode() {
        int versionCode = 1;

        String packageName = getPackageName();
        try {
            PackageInfo pinfo = _context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return versionCode;
        }

        return versionCode;
    }

    private static String getVersionName() {
        String versionName = "";

        String packageName = getPackageName();
        try {
            PackageInfo pinfo = _context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return versionName;
        }

        return versionName;
    }



    /**
     * Calls Context.checkSelfPermission through reflection, so any exception, such as the method
     * being absent on older platforms, yields false instead of a crash.
     */
    private static boolean checkPermission(String permission){
        boolean result = false;
        try {
            Class<?> clazz = Class.forName("android.content.Context");
            Method method = clazz.getMethod("checkSelfPermission", String.class);
            int rest = (Integer) method.invoke(_context,permission);
            if(rest == PackageManager.PERMISSION_GRANTED){
                result = true;
            }else{
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * The first call builds a JSON text holding "mac" and "device_id" and stores it; later calls
     * return that stored text, so the value is JSON rather than a bare id. On an exception it
     * returns null and stores nothing, so the next call tries again.
     */
    public static String getDeviceId() {
        SharedPreferences prefs = _context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String json = prefs.getString(PREFS_DEVICE_ID, null);

        if (null != json) {
            return replaceSpecialStr(json);
        }

		try {
            JSONObject jobj = new JSONObject();

            TelephonyManager manager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);

            WifiManager mWifi = (WifiManager)_context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = mWifi.getConnectionInfo();
            String mac = info.getMacAddress();
            if (null == mac) {
                mac = null;
            }

            String deviceid = null;
            // The id comes first from telephony when the permission is granted, then from
            // ANDROID_ID, then from a random UUID.
            if (checkPermission("android.permission.READ_PHONE_STATE")) {
                deviceid = manager.getDeviceId();
            }

            jobj.put("mac", mac);

            if (TextUtils.isEmpty(deviceid)){
                deviceid = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            // Fall back to a random UUID when no usable id is available
            if(TextUtils.isEmpty(deviceid) || "9774d56d682e549c".equals(deviceid)){
                deviceid = UUID.randomUUID().toString();
            }

            jobj.put("device_id", deviceid);

            String saved = jobj.toString();

            // commit writes synchronously, so the id is saved before it is returned; without
            // storage a UUID fallback would change on every call.
            prefs.edit().putString(PREFS_DEVICE_ID, saved).commit();

            return replaceSpecialStr(saved);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getDeviceId", e);
            return null;
        }
	}

	/**
	 * Returns null when no referrer is recorded, which makes login omit "channel".
	 */
	private static String getChannel() {
        String referrer = JalrotraReferrerReceiver.getReferrer(_context);
        return replaceSpecialStr(referrer);
	}

	/**
	 * Replaces the characters and then URL-encodes the result, e.g. "SM G9" becomes "SM$G9" and
	 * then "SM%24G9". A null model makes the encode throw, giving "WRONG_MODEL".
	 */
	private static String getModel() {
		String model = Build.MODEL;

        try {
            model = URLEncoder.encode(replaceSpecialStr(model), "UTF-8");
        } catch (Exception e) {
            model = "WRONG_MODEL";
        }

        return model;
	}

    /**
     * Public helper with four identity fields; "deviceid" carries the JSON text from getDeviceId.
     */
    public static JSONObject getBaseObj() {

        JSONObject retObj = new JSONObject();
        try {
            retObj.put("game", getPackageName());
            retObj.put("deviceid", getDeviceId());
            retObj.put("app_id", appId);
            retObj.put("version_code", getVersionCode());

        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "getBaseObj", e);
        }

        return retObj;
    }


    /**
     * Returns 1 exactly once per key and 0 afterwards. The flag is written when it is read, so the
     * first-time state is used up even if the request built with it is never delivered.
     */
    private static int getIsFirst(String keyName) {
        boolean wasTriggered = PreferencesHelper.getBoolForKey(keyName, false);

        int isFirst = 0;

        if (!wasTriggered) {
            PreferencesHelper.setBoolForKey(keyName, true);
            isFirst = 1;
        }

        return isFirst;
    }

    /**
     * -1 means the pay flag was never written; callers send "pay" only when it is 0 or above.
     */
    private static int getIsPay(String keyName) {
        return PreferencesHelper.getIntForKey(keyName, -1);
    }

    /**
     * True only after setIsPay(true), which pay does for every order.
     */
    public static boolean hasPay() {
        int isPay = getIsPay(IS_PAY);

        if (isPay > 0) {
            return true;
        } else {
            return false;
        }
    }

	public static void setIsPay(boolean pay) {
        if (pay) {
            PreferencesHelper.setIntForKey(IS_PAY, 1);
        } else {
            PreferencesHelper.setIntForKey(IS_PAY, 0);
        }

    }

    public static  boolean isLoginSucc() {
        return isLogin;
    }

    /**
     * Called at the start of the event methods, so the first event after a failed login tries
     * again.
     */
    private static void checkLogin() {
        if (!isLogin && !isLogining) {
            login();
            LogUtil.d(LOG_TAG, "checkLogin");
        }
    }


    public static void onDestroy() {

    }

    /**
     * Gathers channel, level, version, model, OS level, first-login and pay flags and posts them
     * right away instead of queueing them. The callback stores the result in isLogin, so a failure
     * lets a later checkLogin retry.
     */
    public static void login() {
        if (isLogin || isLogining) {
            return;
        }

        try {
            JSONObject jobj = new JSONObject();
            jobj.put("method", "login_2");

            String curChannel = getChannel();
            if (null != curChannel) {
                jobj.put("channel", curChannel);
                // Recording the referrer here makes a later updateChannel with the same value
                // return early.
                currentChannel = curChannel;
            }

            jobj.put("level", currentLevel);

            String version = getVersionName();
            jobj.put("version_name", version);

            String model = getModel();
            jobj.put("model", model);

            int os = Build.VERSION.SDK_INT;
            jobj.put("os_version", os);

            int isFirst = getIsFirst(IS_LOGIN);
            jobj.put("is_first", isFirst);

            int pay = getIsPay(IS_PAY);

            if (pay >= 0) {
                jobj.put("pay", pay);
            }

            LogUtil.i(LOG_TAG, "try login");

            // Set only after the payload is built, so a JSONException above leaves no login marked
            // as pending.
            isLogining = true;
            StatsRequestController.getInstance().postRequest(jobj, new SimpleHttpObserver() {
                @Override
                public void onAsyncHttpComplete(boolean succ, byte[] data) {
                    isLogin = succ;
                    isLogining = false;
                    // The wait queue is cleared only after a successful login.
                    if (succ) {
                        StatsRequestController.getInstance().clearWaitQueue();
                    }
                }
            }, 3);

        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "login", e);
        }
    }


    /**
     * The comparison uses the rewritten value, so "a b" matches a current "a$b". The update is
     * queued without an observer, and currentChannel changes only once the payload was built.
     */
    public static void updateChannel(final String channel) {
        String curChannel = replaceSpecialStr(channel);
        if (TextUtils.equals(currentChannel, curChannel)) {
            return;
        }

        try {
            JSONObject jobj = new JSONObject();
            jobj.put("method", "updateChannel_2");
            jobj.put("channel", curChannel);
            jobj.put("model", getModel());
            int os = Build.VERSION.SDK_INT;
            jobj.put("os_version", os);

            StatsRequestController.getInstance().addRequest(jobj, null);
            currentChannel = curChannel;
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "updateChannel", e);
        }
    }

    public static void updateAdid() {
    }

	

    /**
     * Uses currentLevel, the highest level recorded so far, as the stage id.
     */
    public static void pay(final String orderId, final String productId, int price) {
        pay(currentLevel, orderId, productId, price);
    }

    /**
     * The order and product ids go through replaceSpecialStr and "time" is in milliseconds. The
     * pay flag is set to 1 once the event is queued, whatever the server later replies.
     */
    public static void pay(int stageId, final String orderId, final String productId, int price) {
        checkLogin();

        try {
            JSONObject jobj = new JSONObject();
            jobj.put("method", "pay_2");
            jobj.put("orderid", replaceSpecialStr(orderId));
            jobj.put("product_id", replaceSpecialStr(productId));
            long timeAll = System.currentTimeMillis();
            jobj.put("time", timeAll);
            jobj.put("stage_id", stageId);
            jobj.put("channel", getChannel());
            jobj.put("price", price);
			jobj.put("data_version", dataVersion);
            StatsRequestController.getInstance().addRequest(jobj, null);
            setIsPay(true);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "pay", e);
        }
    }

    /**
     * Loads the level file before reading first-play and first-pass flags and saves it after
     * queueing, so those flags persist; a JSONException skips the save.
     */
    public static void levelEnd(int level, boolean isNormal, boolean isWin, int duration, boolean isNet) {
        checkLogin();

		try {
			JalrotraStatsLevelFile.loadData(_context);

			JSONObject jobj = new JSONObject();
			jobj.put("method", "stage_2");
			jobj.put("stage_id", level);

			// Codes: win 1, networked win 2, loss 0, networked loss 3. For example isWin false
			// with isNet true gives 3.
			int result = 0;
			if (isWin) {
				if (isNet) {
					result = 2;
				}
				else {
					result = 1;
				}
			} else {
				if (isNet) {
					result = 3;
				}
				else {
					result = 0;
				}
			}
			jobj.put("passed", result);

            int isFirstPlay = JalrotraStatsLevelFile.getIsFirstPlay(level, isNormal);
            int isFirstPass = 0;
            // First-pass is queried only on a win, so a loss does not use up the level's
            // first-pass state.
            if (isWin) {
                isFirstPass = JalrotraStatsLevelFile.getIsFirstPass(level, isNormal);
            }

            jobj.put("first_play", isFirstPlay);
            jobj.put("first_pass", isFirstPass);

			jobj.put("play_time", duration);
			jobj.put("data_version", dataVersion);
			StatsRequestController.getInstance().addRequest(jobj, null);
			JalrotraStatsLevelFile.saveData(_context);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "levelEnd", e);
        }
    }

    public static void itemUse(int level, int itemID, int count) {
        checkLogin();

        try {
            JSONObject jobj = new JSONObject();

            jobj.put("method", "item_used_2");
            jobj.put("stage_id", level);
            jobj.put("data_version",dataVersion);
            jobj.put("item_id", itemID);
            jobj.put("count", count);

            // Key per item id, e.g. item 7 gives "is_first_item_use_7", kept apart from the "get_"
            // key in itemGet.
            String name = IS_FIRST_ITEM +"use_"+ itemID;
            int isFirst = getIsFirst(name);
            jobj.put("is_first", isFirst);
            StatsRequestController.getInstance().addRequest(jobj, null);

        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "itemUsed", e);
        }
    }

    public static void itemGet(int level, int itemID, int count, int from) {
        checkLogin();

        try {
            JSONObject jobj = new JSONObject();

            jobj.put("method", "item_get_2");
            jobj.put("stage_id", level);
            jobj.put("data_version",dataVersion);

            jobj.put("item_id", itemID);
            jobj.put("count", count);
            jobj.put("via", from);

            String name = IS_FIRST_ITEM + "get_"+ itemID;
            int isFirst = getIsFirst(name);
            jobj.put("is_first", isFirst);
            StatsRequestController.getInstance().addRequest(jobj, null);

        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "itemGet", e);
        }
    }

	/**
	 * A positive count is a gain. Zero or a negative count is a use with the sign flipped: count
	 * -5 for id 3 sends resource_used_2 with count 5 and first-time key "is_first_use_3".
	 */
	public static void currencyChange(int level, int id, int count, int from) {
        checkLogin();

        try {
            JSONObject jobj = new JSONObject();

            String name = "";
            if (count > 0) {
                jobj.put("method", "resource_get_2");
                name = "get_";

            } else {
                jobj.put("method", "resource_used_2");
                count = -count;
                name = "use_";
            }
                jobj.put("stage_id", level);
                jobj.put("data_version",dataVersion);
                jobj.put("resource_id", id);
                jobj.put("count", count);
                jobj.put("via", from);

                name = IS_FIRST + name + id;
                int isFirst = getIsFirst(name);
                jobj.put("is_first", isFirst);
                StatsRequestController.getInstance().addRequest(jobj, null);

        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "currencyChange", e);
        }
	}

	/**
	 * A level above 0 sends the per-stage variant with stage_id; 0 or below sends the common
	 * variant without it.
	 */
	public static void customEvent(int level, int category, int value) {
        checkLogin();

		try {
			JSONObject jobj = new JSONObject();

			if (level > 0) {
				jobj.put("method", "stage_event_count_2");
				jobj.put("stage_id", level);
			}
			else {
				jobj.put("method", "common_event_count_2");
			}
			jobj.put("category", category);
			jobj.put("event_value", value);
			jobj.put("data_version", dataVersion);

			jobj.getString("method");
			StatsRequestController.getInstance().addRequest(jobj, null);
		} catch (JSONException e) {
			LogUtil.e(LOG_TAG, "event_count_2", e);
		}
	}

	/**
	 * Same level split as the three-argument form, adding an action field and sending count as
	 * event_value.
	 */
	public static void customEvent(int level, int category, int action, int count) {
        checkLogin();

		try {
			JSONObject jobj = new JSONObject();

			if (level > 0) {
				jobj.put("method", "stage_event_number_2");
				jobj.put("stage_id", level);
			}
			else {
				jobj.put("method", "common_event_number_2");
			}
			jobj.put("category", category);
			jobj.put("action", action);
			jobj.put("event_value", count);
			jobj.put("data_version", dataVersion);

			jobj.getString("method");
			StatsRequestController.getInstance().addRequest(jobj, null);

		} catch (JSONException e) {
			LogUtil.e(LOG_TAG, "numberEvent", e);
		}
	}

	/**
	 * Sends one three-argument customEvent per entry, using the key as category and the value as
	 * value; a null key or value fails on unboxing.
	 */
	public static void customEventArray(int level, final List<Map.Entry<Integer,Integer>> events) {
		int size = events.size();
		for (int i=0; i<size; i++) {
			Map.Entry<Integer,Integer> e = events.get(i);
			customEvent(level, e.getKey(), e.getValue());
		}
	}

    public static void reachLevelTotalTime(int level, int time) {
        checkLogin();

        try {
            JSONObject jobj = new JSONObject();

            jobj.put("method", "stage_total_time_2");
            jobj.put("stage_id", level);
            jobj.put("total_time", time);
			jobj.put("data_version",dataVersion);
            StatsRequestController.getInstance().addRequest(jobj, null);

        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "totalTime", e);
        }
    }

    /**
     * Only raises the level: with currentLevel 5, level 5 sends nothing, while level 8 queues the
     * event, saves 8 under HIGH_LEVEL and sets currentLevel to 8.
     */
    public static void levelChange(int level) {
        checkLogin();

        try {
            if (level> currentLevel) {
                JSONObject jobj = new JSONObject();
                jobj.put("method", "level_change_2");
                jobj.put("level", level);

                int pay = getIsPay(IS_PAY);

                if (pay >= 0) {
                    jobj.put("pay", pay);
                }

                StatsRequestController.getInstance().addRequest(jobj, null);
                PreferencesHelper.setIntForKey(HIGH_LEVEL, level);
                currentLevel = level;
            }
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "levelChange", e);
        }
    }

    /**
     * Refused once the level file reports a normal max level above 0. Otherwise it records the
     * level and marks every lower level as already passed, e.g. level 4 marks 1, 2 and 3. The
     * marking loop runs even when levelChange sends nothing.
     */
    public static void setCurrentLevel(int level) {
		JalrotraStatsLevelFile.loadData(_context);

		if (JalrotraStatsLevelFile.getNormalMaxLevel() > 0) {
			LogUtil.i(LOG_TAG, "setCurrentLevel can not set twice");
			return;
		}

        levelChange(level);

        //将已经通过的关卡设置成非首次
        for (int i=1; i<level; i++) {
			// The return value is discarded; the call is made only for its effect of consuming
			// each level's first-pass flag.
			JalrotraStatsLevelFile.getIsFirstPass(i, true);
        }
		JalrotraStatsLevelFile.saveData(_context);
    }

    /**
     * Takes effect for events built after this call; events already queued keep the old value.
     */
    public static void setDataVersion(int version) {
        dataVersion = version;
    }

    public static int getDataVersion() {
        return dataVersion;
    }
}
