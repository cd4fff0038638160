/*
 * Exposes SDK and ad state to scripts as callable functions. It covers event sending and
 * interception, the current ad's descriptor fields and adapter name, session values from
 * SessionTracker, and configuration and flags from SdkState. It also creates empty script
 * containers and forwards calls to a registered external handler. Script arguments are read by
 * position from the list with getArg. Every method updates two shared static counters modulo 128
 * around its work.
 */
package com.ironsource.adqualitysdk.sdk.functions;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class SdkFunctions extends BaseFunctions {

    private static int counterA = 1;

    private static int counterB = 0;

    private static int[] keyTable = new int[0];

    /**
     * list[0] is the event name and list[1] its JSON payload; both go to the context unchanged.
     */
    public static Object sendEvent(ScriptContext context, List<Object> list) {
        int next = counterB + 121;
        counterA = next % 128;
        context.sendEvent(getArg(list, 0, String.class), getArg(list, 1, JSONObject.class));
        int next2 = counterB + 53;
        counterA = next2 % 128;
        return null;
    }

    /**
     * Wraps a script function as the context's event interceptor; both branches register the same
     * wrapper. The listener and context are captured at registration, so later events run the
     * function against them. If list[0] is null nothing is registered.
     */
    public final Object setEventInterceptor(ScriptContext context, List<Object> list, ScriptListener listener) {
        int next = counterB + 29;
        counterA = next % 128;
        if ((next % 2 != 0 ? '%' : 'E') == 'E') {
            ScriptCallable function = getArg(list, 0, ScriptCallable.class);
            if (function != null) {
                context.setEventInterceptor((new EventInterceptor() {
                    @Override
                    public final JSONObject intercept(String metricName, JSONObject tags) {
                        // The function receives the metric name first and the tags second. Its
                        // return value is cast to JSONObject, so any other non-null type raises
                        // ClassCastException inside intercept.
                        List<Object> args = Arrays.asList(metricName, tags);
                        return (JSONObject) function.call(listener, context, args).getValue();
                    }
                }));
            }
        } else {
            ScriptCallable function = getArg(list, 0, ScriptCallable.class);
            if (function != null) {
                context.setEventInterceptor((new EventInterceptor() {
                    @Override
                    public final JSONObject intercept(String metricName, JSONObject tags) {
                        List<Object> args = Arrays.asList(metricName, tags);
                        return (JSONObject) function.call(listener, context, args).getValue();
                    }
                }));
            }
        }
        int next2 = counterA + 61;
        counterB = next2 % 128;
        return null;
    }

    /**
     * Returns the context's ad descriptor as a plain object, for scripts to pass back or inspect.
     */
    public static Object getAdDescriptor(ScriptContext context) {
        int next = counterA + 115;
        counterB = next % 128;
        AdDescriptor descriptor = context.getAdDescriptor();
        int next2 = counterA + 55;
        counterB = next2 % 128;
        if (next2 % 2 != 0) {
            ((SdkFunctions) null).baseHashCode();
            throw null;
        }
        return descriptor;
    }

    /**
     * Hands scripts the Android Context held by the script context.
     */
    public static Object getContext(ScriptContext context) {
        int next = counterB + 17;
        counterA = next % 128;
        Context appContext = context.getContext();
        int next2 = counterA + 7;
        counterB = next2 % 128;
        return appContext;
    }

    /**
     * Time comes from Clock.now, the same source used for other SDK timestamps in this file's
     * callers.
     */
    public static long getTimestamp() {
        int next = counterB + 19;
        counterA = next % 128;
        if ((next % 2 != 0 ? 'N' : 9) != 9) {
            return Clock.now();
        }
        long timestamp = Clock.now();
        int res = 87 / 0;
        return timestamp;
    }

    /**
     * All four fields come from one state snapshot, so number, event count, start time and id
     * describe the same session. Reading currentState per field could mix two sessions if it
     * changes between reads.
     */
    public static JSONObject getSessionJson() {
        int next0 = counterA + 89;
        counterB = next0 % 128;
        SessionState state = currentState();
        JSONObject sessionJson = JsonUtils.sessionToJson(state.getSessionNumber(), state.getEventCount(), state.getStartTime(), state.getSessionId());
        int next = counterB + 89;
        counterA = next % 128;
        if ((next % 2 != 0 ? 'B' : 'P') == 'P') {
            int res = 64 / 0;
        }
        return sessionJson;
    }

    /**
     * Reads the start time from a fresh session state; it does not share a snapshot with
     * getSessionJson.
     */
    public static long getSessionStart() {
        int next = counterA + 25;
        counterB = next % 128;
        if (next % 2 != 0) {
            currentState().getStartTime();
            throw null;
        }
        return currentState().getStartTime();
    }

    /**
     * The activity comes from the ActivityTracker singleton, not from the script context.
     */
    public static Activity getCurrentActivity() {
        int next = counterA + 59;
        counterB = next % 128;
        int res = (next % 2);
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (res != 0) {
            int code2 = 17 / 0;
        }
        return activity;
    }

    /**
     * Each call builds a new empty container, so scripts never share one instance through these
     * factories.
     */
    public static ScriptObject newObject() {
        ScriptObject object = new ScriptObject();
        int next = counterB + 51;
        counterA = next % 128;
        if ((next % 2 == 0 ? (char)' ' : (char)23) != 23) {
            throw null;
        }
        return object;
    }

    public static ScriptArray newArray() {
        ScriptArray array = new ScriptArray();
        int next = counterA + 27;
        counterB = next % 128;
        if ((next % 2 == 0 ? (char)14 : 2) == 2) {
            int res = 83 / 0;
        }
        return array;
    }

    /**
     * Fresh empty map for each call.
     */
    public static ScriptMap newMap() {
        ScriptMap map = new ScriptMap();
        int next = counterA + 43;
        counterB = next % 128;
        return map;
    }

    /**
     * Fresh empty set for each call.
     */
    public static ScriptSet newSet() {
        ScriptSet set = new ScriptSet();
        int next = counterB + 63;
        counterA = next % 128;
        if ((next % 2 == 0 ? 15 : '9') != '9') {
            int res = 84 / 0;
        }
        return set;
    }

    /**
     * Network name of the ad described by this script's context.
     */
    public static String getNetwork(ScriptContext context) {
        int next = counterA + 9;
        counterB = next % 128;
        int res = (next % 2);
        AdDescriptor descriptor = context.getAdDescriptor();
        if (res != 0) {
            descriptor.getNetwork();
            throw null;
        }
        String network = descriptor.getNetwork();
        int next2 = counterA + 119;
        counterB = next2 % 128;
        return network;
    }

    /**
     * Ad unit id read straight through the context's descriptor.
     */
    public static String getAdUnitId(ScriptContext context) {
        int next = counterB + 63;
        counterA = next % 128;
        String adUnitId = context.getAdDescriptor().getAdUnitId();
        int next2 = counterB + 71;
        counterA = next2 % 128;
        if (next2 % 2 == 0) {
            throw null;
        }
        return adUnitId;
    }

    /**
     * Version string comes from the public IronSourceAdQuality API.
     */
    public static String getSdkVersion() {
        int next = counterB + 115;
        counterA = next % 128;
        String sdkVersion = IronSourceAdQuality.getSDKVersion();
        int next2 = counterA + 29;
        counterB = next2 % 128;
        if ((next2 % 2 != 0 ? 'S' : 18) == 'S') {
            int res = 34 / 0;
        }
        return sdkVersion;
    }

    /**
     * Init settings are converted to a new JSONObject by JsonUtils on each call.
     */
    public static JSONObject getInitSettings() {
        int next = counterB + 41;
        counterA = next % 128;
        JSONObject settings;
        if ((next % 2 == 0 ? '\\' : (char)0) != '\\') {
            settings = JsonUtils.toJson(SdkState.getInstance().getInitSettings());
        } else {
            settings = JsonUtils.toJson(SdkState.getInstance().getInitSettings());
            int res = 65 / 0;
        }
        int next2 = counterB + 21;
        counterA = next2 % 128;
        if (!(next2 % 2 == 0)) {
            return settings;
        }
        throw null;
    }

    /**
     * Shared helper for the session functions. It reads the current state from the SessionTracker
     * singleton at call time.
     */
    private static SessionState currentState() {
        int next = counterA + 121;
        counterB = next % 128;
        if (next % 2 != 0) {
            SessionTracker.getInstance().getCurrentState();
            throw null;
        }
        SessionState state = SessionTracker.getInstance().getCurrentState();
        int next2 = counterB + 7;
        counterA = next2 % 128;
        if (next2 % 2 == 0) {
            ((SdkFunctions) null).baseHashCode();
            throw null;
        }
        return state;
    }

    /**
     * list[0] names the action and the remaining arguments are forwarded as a list. With no
     * registered handler the call does nothing, and the result is null either way.
     */
    public final Object invokeHandler(List<Object> list) {
        String name;
        List<Object> args;
        ExternalHandler handler;
        int next = counterB + 1;
        counterA = next % 128;
        if ((next % 2 == 0 ? '$' : (char)3) == 3) {
            name = getArg(list, 0, String.class);
            args = getArgsFrom(list, 1);
            handler = HandlerRegistry.getInstance().getHandler();
            if (handler == null) {
                return null;
            }
        } else {
            name = getArg(list, 0, String.class);
            args = getArgsFrom(list, 1);
            handler = HandlerRegistry.getInstance().getHandler();
            if (handler == null) {
                return null;
            }
        }
        handler.handle(name, args);
        int next2 = counterA + 97;
        counterB = next2 % 128;
        return null;
    }

    /**
     * Returns the context's data JSON directly to the script.
     */
    public static JSONObject getData(ScriptContext context) {
        int next = counterB + 47;
        counterA = next % 128;
        if (next % 2 == 0) {
            context.getData();
            ((SdkFunctions) null).baseHashCode();
            throw null;
        }
        JSONObject data = context.getData();
        int next2 = counterB + 23;
        counterA = next2 % 128;
        return data;
    }

    /**
     * Instance id of the context's ad descriptor.
     */
    public static String getInstanceId(ScriptContext context) {
        int next = counterA + 111;
        counterB = next % 128;
        int res = (next % 2);
        AdDescriptor descriptor = context.getAdDescriptor();
        if (res != 0) {
            descriptor.getInstanceId();
            ((SdkFunctions) null).baseHashCode();
            throw null;
        }
        String instanceId = descriptor.getInstanceId();
        int next2 = counterB + 11;
        counterA = next2 % 128;
        return instanceId;
    }

    public static Object log(List<Object> list) {
        int next = counterA + 53;
        counterB = next % 128;
        int[] data = {};
        // The tag comes from decrypt; the message is list[0] as a String.
        SdkLogger.log(decrypt(data, 12 - TextUtils.getOffsetAfter("", 0)).intern(), getArg(list, 0, String.class));
        int next2 = counterB + 15;
        counterA = next2 % 128;
        return null;
    }

    /**
     * Reports SdkState's initialization flag at the moment of the call.
     */
    public static boolean isInitialized() {
        int next = counterB + 7;
        counterA = next % 128;
        boolean initialized = SdkState.getInstance().isInitialized();
        int next2 = counterB + 67;
        counterA = next2 % 128;
        if (next2 % 2 == 0) {
            int res2 = 42 / 0;
        }
        return initialized;
    }

    public static String getAdTypeName(List<Object> list) {
        int next = counterA + 65;
        counterB = next % 128;
        // Converts the integer argument with ISAdQualityAdType.fromInt and returns the constant's
        // name lower-cased using the default locale.
        return ISAdQualityAdType.fromInt(getArg(list, next % 2 != 0 ? 1 : 0, Integer.class).intValue()).name().toLowerCase();
    }

    /**
     * Creative id taken from the context's ad descriptor.
     */
    public static String getCreativeId(ScriptContext context) {
        int next = counterB + 1;
        counterA = next % 128;
        String creativeId = context.getAdDescriptor().getCreativeId();
        int next2 = counterA + 79;
        counterB = next2 % 128;
        return creativeId;
    }

    /**
     * Name comes from the context's adapter, not from the ad descriptor.
     */
    public static String getAdapterName(ScriptContext context) {
        int next = counterB + 85;
        counterA = next % 128;
        String adapterName = context.getAdapter().getName();
        int next2 = counterB + 97;
        counterA = next2 % 128;
        return adapterName;
    }

    /**
     * Enabled flag read from the SdkState singleton.
     */
    public static boolean isEnabled() {
        int next = counterA + 113;
        counterB = next % 128;
        boolean enabled = SdkState.getInstance().isEnabled();
        if ((next % 2 == 0 ? 'B' : ':') == ':') {
            int res = 89 / 0;
        }
        return enabled;
    }

    /**
     * Sampling rate passed through from SdkState.
     */
    public static double getSamplingRate() {
        int next = counterA + 121;
        counterB = next % 128;
        double samplingRate = SdkState.getInstance().getSamplingRate();
        int next2 = counterB + 11;
        counterA = next2 % 128;
        return samplingRate;
    }

    /**
     * Serializes the current config to JSON on each call.
     */
    public static JSONObject getConfigJson() {
        int next = counterB + 37;
        counterA = next % 128;
        if ((next % 2 == 0 ? 'J' : '\\') != '\\') {
            SdkState.getInstance().getConfig().toJson();
            throw null;
        }
        JSONObject configJson = SdkState.getInstance().getConfig().toJson();
        int next2 = counterA + 81;
        counterB = next2 % 128;
        return configJson;
    }

    /**
     * Id of the config currently held by SdkState.
     */
    public static String getConfigId() {
        int next = counterA + 29;
        counterB = next % 128;
        int res = (next % 2);
        SdkConfig config = SdkState.getInstance().getConfig();
        if (res != 0) {
            config.getConfigId();
            ((SdkFunctions) null).baseHashCode();
            throw null;
        }
        return config.getConfigId();
    }

    /**
     * Settings object of the current config.
     */
    public static JSONObject getConfigSettings() {
        int next = counterA + 5;
        counterB = next % 128;
        int res = (next % 2);
        SdkConfig config = SdkState.getInstance().getConfig();
        if (res != 0) {
            config.getSettings();
            throw null;
        }
        return config.getSettings();
    }

    /**
     * list[0] is the key. Whatever the config's get returns for it is handed to the script
     * unchanged.
     */
    public static Object getConfigValue(List<Object> list) {
        int next = counterA + 47;
        counterB = next % 128;
        String key = getArg(list, 0, String.class);
        Object value = SdkState.getInstance().getConfig().get(key);
        int next2 = counterB + 91;
        counterA = next2 % 128;
        return value;
    }

    // Decodes an obfuscated string with a 16-round Feistel block cipher.
    private static String decrypt(int[] data, int length) {
        // The lock guards BlockCipher's static index, left and right fields, which every block
        // updates.
        synchronized (BlockCipher.lock) {
            char[] block = new char[4];
            // Each int holds two 16-bit chars, so the output is twice the input length. Ints are
            // read in pairs, forming one 64-bit block per iteration.
            char[] output = new char[(data.length << 1)];
            int[] keys = keyTable.clone();
            BlockCipher.index = 0;
            while (BlockCipher.index < data.length) {
                // Splits the two ints into four chars, high half first.
                block[0] = (char) (data[BlockCipher.index] >> 16);
                block[1] = (char) data[BlockCipher.index];
                block[2] = (char) (data[BlockCipher.index + 1] >> 16);
                block[3] = (char) data[BlockCipher.index + 1];
                BlockCipher.left = (block[0] << 16) + block[1];
                BlockCipher.right = (block[2] << 16) + block[3];
                BlockCipher.reverseKeys(keys);
                // Each of the 16 rounds XORs the left half with the round key and feeds it through
                // feistel. The result is XORed into the right half, and then the halves are
                // swapped.
                for (int i = 0; i < 16; i++) {
                    BlockCipher.right = BlockCipher.feistel(BlockCipher.left ^= keys[i]) ^ BlockCipher.right;
                    int temp = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = temp;
                }

                // Three XORs exchange left and right, undoing the last round's swap. keys[16] and
                // keys[17] are then XORed in as the final step.
                BlockCipher.left = BlockCipher.left ^ BlockCipher.right;
                BlockCipher.right = BlockCipher.left ^ BlockCipher.right;
                BlockCipher.left = BlockCipher.left ^ BlockCipher.right;
                BlockCipher.right = BlockCipher.right ^ keys[16];
                BlockCipher.left = BlockCipher.left ^ keys[17];
                block[0] = (char) (BlockCipher.left >>> 16);
                block[1] = (char) BlockCipher.left;
                block[2] = (char) (BlockCipher.right >>> 16);
                block[3] = (char) BlockCipher.right;
                // The reverseKeys call before the rounds and this one bracket each block.
                BlockCipher.reverseKeys(keys);
                output[BlockCipher.index << 1] = block[0];
                output[(BlockCipher.index << 1) + 1] = block[1];
                output[(BlockCipher.index << 1) + 2] = block[2];
                output[(BlockCipher.index << 1) + 3] = block[3];
                BlockCipher.index += 2;
            }
            // Only the first length chars are kept, dropping padding from the last block; e.g.
            // four ints give eight chars, and length 5 keeps five.
            return new String(output, 0, length);
        }
    }

    private int baseHashCode() {
        return super.hashCode();
    }

}
