/*
 * Receives callbacks from JavaScript in a WebView and routes them to the enclosing WebViewBridge.
 * handleUrlCommand splits a command string at its first '?' into a command name and a JSON
 * argument string. It compares the name against strings built by the two private decoders and
 * hands the parsed JSON to one of the bridge's handlers or to Logger2. Page-load notifications are
 * posted through TaskRunner as a ZClosure3x5, and postLoad, reached from other classes through
 * access$16800, runs a ZClosure3x2 through TaskRunner.execute. sendReadyEvent wraps a message in
 * two JSON layers and sends it back through the bridge.
 */
package com.ironsource.adqualitysdk.sdk.functions;

import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.safedk.android.internal.partials.IronSourceNetworkBridge;

import org.json.JSONObject;

/**
 * Each instance keeps only a reference to its owning WebViewBridge. Routing state lives in that
 * bridge, and cipher state lives in static fields shared by all instances.
 */
final class JsBridgeWebClient implements JsBridgeCallback {
    static int sequence;
    static int tempCounter = 1;

    /**
     * Table that decodeStringWithKey reads only when cipherBytes is null.
     */
    private static short[] cipherShorts;
    /**
     * Added to charBase to form the first character of every string that decodeStringWithKey
     * builds.
     */
    private static int cipherCharBase = -994685928;
    /**
     * Added to tablePosition to turn it into an index into the active cipher table.
     */
    private static int cipherIndexBase = -1935763430;
    /**
     * Added to lengthSeed to give the output length; a sum of exactly -1 tells decodeStringWithKey
     * to read the length from the table instead.
     */
    private static int cipherLengthBase = 59;
    /**
     * Mixed by XOR into every character that decodeString produces.
     */
    private static long xorKey = -3430038402762217348L;
    /**
     * Because it is non-null, decodeStringWithKey reads this byte table rather than cipherShorts.
     */
    private static byte[] cipherBytes = {};
    /**
     * The bridge that receives every command; it is set once in the constructor.
     */
    final WebViewBridge outer;

    JsBridgeWebClient(WebViewBridge bridge) {
        this.outer = bridge;
    }

    /**
     * Static entry that lets other classes run postLoad on a given client.
     */
    static void access$16800(JsBridgeWebClient client, WebView webView, String str, boolean flag) {
        int next = tempCounter + 89;
        sequence = next % 128;
        client.postLoad(webView, str, flag);
        int after = tempCounter + 87;
        sequence = after % 128;
        if (after % 2 != 0) {
            int trap = 65 / 0;
        }
    }

    /**
     * The url must contain a '?': without one, indexOf returns -1 and substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    @Override
    public final void handleUrlCommand(WebView webView, String str, String url) {
        // the url carries "<command>?<json arguments>"
        String command = url.substring(0, url.indexOf(63));
        // Everything after the first '?' may be empty; WebViewBridge.access$16900 parses it only
        // in the branches that need JSON.
        String arguments = url.substring(url.indexOf(63) + 1);
        // This command resets bridge state for the WebView through the same call as onWebViewReset
        // and ignores the arguments.
        if (command.equals(decodeString("", (ViewConfiguration.getScrollBarSize() >> 8) + 31357).intern())) {
            WebViewBridge.access$17300(this.outer, webView);
            return;
        }
        // Parses the arguments and passes them, together with the per-WebView state from stateFor,
        // to handleJsonCommand.
        if (command.equals(decodeStringWithKey((short) (TextUtils.indexOf("", '0', 0) + 1), 994686043 - Gravity.getAbsoluteGravity(0, 0), TextUtils.lastIndexOf("", '0', 0, 0) - 59, 1935763430 - (android.os.Process.myPid() >> 22), (byte) (36 - View.combineMeasuredStates(0, 0))).intern())) {
            int next = sequence + 69;
            tempCounter = next % 128;
            if (next % 2 == 0) {
                JSONObject payload = WebViewBridge.access$16900(arguments);
                WebViewBridge bridge = this.outer;
                bridge.handleJsonCommand(payload, webView, bridge.stateFor(webView));
                int trap = 92 / 0;
            } else {
                JSONObject payload = WebViewBridge.access$16900(arguments);
                WebViewBridge bridge = this.outer;
                bridge.handleJsonCommand(payload, webView, bridge.stateFor(webView));
            }
            return;
        }
        // Works like the previous branch, but also passes the bridge value from
        // WebViewBridge.access$16800 to handleJsonCommandWithConfig.
        if (command.equals(decodeString("", TextUtils.lastIndexOf("", '0', 0) + 51692).intern())) {
            JSONObject payload = WebViewBridge.access$16900(arguments);
            WebViewBridge bridge = this.outer;
            bridge.handleJsonCommandWithConfig(payload, webView, WebViewBridge.access$16800(bridge), this.outer.stateFor(webView));
            int next = tempCounter + 65;
            sequence = next % 128;
            return;
        }
        if (command.equals(decodeString("", ImageFormat.getBitsPerPixel(0) + 54882).intern())) {
            JSONObject payload = WebViewBridge.access$16900(arguments);
            // Removes the STRIPPED_FIELD key before forwarding, so forwardPayload never receives
            // it.
            payload.remove(BridgeKeys.STRIPPED_FIELD);
            WebViewBridge bridge = this.outer;
            bridge.forwardPayload(payload, webView, bridge.stateFor(webView));
            return;
        }
        float complexToFloat = TypedValue.complexToFloat(0);
        // complexToFloat(0) returns 0.0, so this sign test yields a keyOffset of 0.
        short keyOffset = (short) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        int charBase = 994686043 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        long threadTime = SystemClock.currentThreadTimeMillis();
        // Last recognised command; a command matching none of the branches is dropped without any
        // effect.
        if (command.equals(decodeStringWithKey(keyOffset, charBase, -59 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1), 1935763435 - TextUtils.indexOf("", '0', 0), (byte) (48 - (ViewConfiguration.getDoubleTapTimeout() >> 16))).intern())) {
            JSONObject payload = WebViewBridge.access$16900(arguments);
            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
            // optString returns an empty string for a missing key, so absent fields reach
            // Logger2.logEvent as empty strings rather than null.
            String firstValue = payload.optString(decodeStringWithKey((short) (1 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1)), 994686044 - View.MeasureSpec.makeMeasureSpec(0, 0), -61 - TextUtils.lastIndexOf("", '0'), android.os.Process.getGidForName("") + 1935763443, (byte) (105 - TextUtils.indexOf("", '0', 0, 0))).intern());
            String secondValue = payload.optString(decodeStringWithKey((short) TextUtils.getOffsetAfter("", 0), 994686028 - MotionEvent.axisFromString(""), -60 - (ViewConfiguration.getWindowTouchSlop() >> 8), 1935763445 - View.resolveSize(0, 0), (byte) (-10 - TextUtils.indexOf("", "", 0, 0))).intern());
            String thirdValue = payload.optString(decodeString("", 36586 - TextUtils.lastIndexOf("", '0', 0)).intern());
            float length = PointF.length(0.0F, 0.0F);
            short lastKeyOffset = (short) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
            int lastCharBase = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 994686029;
            int lastLengthSeed = (ViewConfiguration.getLongPressTimeout() >> 16) - 60;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Passes the four payload fields to Logger2.logEvent in the order they were read.
            Logger2.logEvent(firstValue, secondValue, thirdValue, payload.optString(decodeStringWithKey(lastKeyOffset, lastCharBase, lastLengthSeed, 1935763451 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), (byte) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 71)).intern()));
            int next = sequence + 73;
            tempCounter = next % 128;
        }
    }

    /**
     * Returns at once; the WebView, string and flag are captured in a ZClosure3x5 and handed to
     * TaskRunner.post.
     */
    @Override
    public final void onPageLoaded(WebView webView, String str, boolean flag) {
        TaskRunner.post(new ZClosure3x5(this, webView, str, flag));
        int next = tempCounter + 33;
        sequence = next % 128;
        if (next % 2 != 0) {
            ((JsBridgeWebClient) null).superHashCode();
            throw null;
        }
    }

    /**
     * Delegates to WebViewBridge.access$17300, the same reset used by the first command in
     * handleUrlCommand.
     */
    @Override
    public final void onWebViewReset(WebView webView) {
        int next = sequence + 49;
        tempCounter = next % 128;
        WebViewBridge.access$17300(this.outer, webView);
        int after = tempCounter + 105;
        sequence = after % 128;
        if (after % 2 != 0) {
            int trap = 20 / 0;
        }
    }

    /**
     * Unlike onPageLoaded, this submits its closure through TaskRunner.execute.
     */
    final void postLoad(WebView webView, String str, boolean flag) {
        TaskRunner.execute(new ZClosure3x2(this, webView, str, flag));
        int next = sequence + 23;
        tempCounter = next % 128;
    }

    /**
     * Builds {DATA_FIELD: {MESSAGE_FIELD: str, TYPE_FIELD: TYPE_VALUE}} and sends it through
     * sendToWebView, passing this client as the callback.
     */
    @Override
    public final void sendReadyEvent(WebView webView, String str) {
        try {
            JSONObject message = IronSourceNetworkBridge.jsonObjectInit();
            message.put(BridgeKeys.MESSAGE_FIELD, str);
            message.put(BridgeKeys.TYPE_FIELD, BridgeKeys.TYPE_VALUE);
            JSONObject envelope = IronSourceNetworkBridge.jsonObjectInit();
            envelope.put(BridgeKeys.DATA_FIELD, message);
            WebViewBridge bridge = this.outer;
            bridge.sendToWebView(envelope, webView, this, bridge.stateFor(webView));
        } catch (Exception e) {
            Logger2.logError(decodeString("", View.MeasureSpec.getSize(0) + 24907).intern(), decodeString("", AndroidCharacter.getMirror('0') + 39829).intern(), e, false);
            return;
        }
        int next = sequence + 103;
        tempCounter = next % 128;
    }

    // xor-decodes each char with its index times the key and the class-wide xor key
    private static String decodeString(String str, int key) {
        char[] source = str != null ? str.toCharArray() : null;
        String result;
        // The lock keeps concurrent callers from overwriting the shared key and index in the
        // middle of a loop.
        synchronized (CharCipherLock.lock) {
            CharCipherLock.key = key;
            char[] decoded = new char[source.length];
            CharCipherLock.index = 0;
            while (CharCipherLock.index < source.length) {
                // At index 0 the index*key term is zero, so the first character is XORed only with
                // xorKey; the cast to char keeps the low 16 bits.
                decoded[CharCipherLock.index] = (char) (source[CharCipherLock.index] ^ CharCipherLock.index * CharCipherLock.key ^ xorKey);
                CharCipherLock.index++;
            }
            result = new String(decoded);
        }
        return result;
    }

    // builds a string char by char from the cipher table, walking it backwards
    private static String decodeStringWithKey(short keyOffset, int charBase, int lengthSeed, int tablePosition, byte key) {
        String result;
        // Every static field of KeyedCipherState is written inside this lock, so concurrent
        // decodes cannot interleave.
        synchronized (KeyedCipherState.lock) {
            StringBuilder sb = new StringBuilder();
            int lengthBase = cipherLengthBase;
            int length = lengthSeed + lengthBase;
            int lengthFromTable = 0;
            // A computed length of -1 marks a string whose length is stored in the table;
            // lengthFromTable then also shifts the start position by one.
            if (length == -1) {
                lengthFromTable = 1;
            }
            if (lengthFromTable != 0) {
                byte[] bytes = cipherBytes;
                if (bytes != null) {
                    length = (byte) (bytes[cipherIndexBase + tablePosition] + lengthBase);
                } else {
                    length = (short) (cipherShorts[cipherIndexBase + tablePosition] + lengthBase);
                }
            }
            // A length of zero or less skips the loop, and the method returns an empty string.
            if (length > 0) {
                // Starts at this string's last table entry because the loop reads the table
                // backwards.
                KeyedCipherState.position = tablePosition + length - 2 + cipherIndexBase + lengthFromTable;
                KeyedCipherState.key = key;
                // The first character comes from charBase and cipherCharBase alone, truncated to
                // 16 bits; no table entry is read for it.
                KeyedCipherState.current = (char) (charBase + cipherCharBase);
                sb.append(KeyedCipherState.current);
                KeyedCipherState.previous = KeyedCipherState.current;
                KeyedCipherState.count = 1;
                while (KeyedCipherState.count < length) {
                    byte[] bytes = cipherBytes;
                    if (bytes != null) {
                        byte entry = bytes[KeyedCipherState.position--];
                        // Each later character equals the previous one plus (entry + keyOffset)
                        // XOR key, so the table holds deltas rather than characters.
                        KeyedCipherState.current = (char) (KeyedCipherState.previous + ((byte) (entry + keyOffset) ^ KeyedCipherState.key));
                    } else {
                        short entry = cipherShorts[KeyedCipherState.position--];
                        KeyedCipherState.current = (char) (KeyedCipherState.previous + ((short) (entry + keyOffset) ^ KeyedCipherState.key));
                    }
                    sb.append(KeyedCipherState.current);
                    KeyedCipherState.previous = KeyedCipherState.current;
                    KeyedCipherState.count++;
                }
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * The class extends only Object, so this returns Object's identity hash for the instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
