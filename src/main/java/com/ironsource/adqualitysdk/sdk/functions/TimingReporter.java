/*
 * Records how much time has passed since two reference points and later adds those offsets into
 * timing fields of a JSONObject. The constructor schedules a task on TaskScheduler that reads a
 * TimeSnapshot and fills sinceBase, sinceLast, baseTime, lastTime and currentTimeKnown.
 * reportIfDue writes only after that task has run, because currentTimeKnown stays null until then,
 * and only if the object lacks both marker keys checked by hasTimingKeys. writeTimes picks one of
 * two branches, base-relative or last-relative, and then calls writeDelta and updateNested with
 * the same branch flag. Every JSON key is built at run time by decodeText or decodeChars, which
 * serialize through shared static lock classes.
 */
package com.ironsource.adqualitysdk.sdk.functions;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONException;
import org.json.JSONObject;

final class TimingReporter {
    /**
     * Largest gap, in the same units as the snapshot times, that isRecent accepts between the
     * snapshot's last-minus-base span and the span stored in the data.
     */
    private static final long DRIFT_MS = 10L;
    /**
     * now minus lastTime, set once by the scheduled task and added to stored times in the
     * last-relative branch.
     */
    private long sinceLast;
    /**
     * now minus baseTime, set once by the scheduled task and added to stored times in the
     * base-relative branch.
     */
    private long sinceBase;
    /**
     * Compared with an int read from the data; a match selects the base-relative branch in
     * writeTimes.
     */
    private int expectedValue;
    /**
     * Tri-state: null until the scheduled task runs, which keeps reportIfDue from writing; false
     * when the snapshot's now was zero; true otherwise.
     */
    private Boolean currentTimeKnown = null;
    private long baseTime;
    private long lastTime;

    TimingReporter(final int expected) {
        expectedValue = expected;
        final TimingReporter self = this;
        TaskScheduler.getInstance().schedule(new Task() {
            // Key mixed into every character by xorDecode.
            private static long sKey = -3200782027641499069L;

            @Override
            public final void run() {
                TimeSnapshot snapshot = TaskScheduler.getInstance().getSnapshot();
                long now = snapshot.getNow();
                // A zero now is treated as unknown and replaced by last, so sinceLast becomes 0.
                // For example base 1000 and last 1400 give sinceBase 400 and sinceLast 0.
                if (now == 0L) {
                    self.currentTimeKnown = false;
                    now = snapshot.getLast();
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    Logger2.log(
                            xorDecode("", 33211 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)).intern(),
                            xorDecode("", (ViewConfiguration.getLongPressTimeout() >> 16) + 11299).intern(),
                            null,
                            false
                    );
                } else {
                    self.currentTimeKnown = true;
                }
                // The differences below use now only after the fallback, so both offsets come from
                // the same chosen value.
                self.baseTime = snapshot.getBase();
                self.lastTime = snapshot.getLast();
                self.sinceBase = now - self.baseTime;
                self.sinceLast = now - self.lastTime;
            }

            // Decodes an obfuscated string by xor-ing each char with its index times the multiplier and the key.
            private static String xorDecode(final String input, final int xorVal) {
                final char[] chars = input != null ? input.toCharArray() : null;
                String result;
                // CharCipherLock holds the key and the loop index as shared static fields, so the
                // lock keeps concurrent decodes from overwriting each other's counter.
                synchronized (CharCipherLock.lock) {
                    CharCipherLock.key = xorVal;
                    final char[] out = new char[chars.length];
                    CharCipherLock.index = 0;
                    while (CharCipherLock.index < chars.length) {
                        out[CharCipherLock.index] = (char) (chars[CharCipherLock.index]
                                ^ CharCipherLock.index * CharCipherLock.key ^ sKey);
                        CharCipherLock.index++;
                    }
                    result = new String(out);
                }
                return result;
            }
        });
    }

    /**
     * Returns true only when writeTimes ran without throwing. It returns false if the data already
     * has timing keys, if the scheduled task has not run yet, or if an exception escapes
     * writeTimes.
     */
    final boolean reportIfDue(final JSONObject data) {
        boolean alreadyTimed = hasTimingKeys(data);
        if (!alreadyTimed && currentTimeKnown != null) {
            try {
                writeTimes(data);
                return true;
            } catch (final Exception e) {
                // JSONException is handled inside writeTimes, so this path logs other runtime
                // exceptions, with a decoded tag and message, before reporting failure.
                final String tag = decodeText((byte) KeyEvent.getModifierMetaStateMask() + 22, false,
                        (ViewConfiguration.getScrollDefaultDelay() >> 16) + 281, "",
                        12 - View.MeasureSpec.getSize(0)).intern();
                final char separator = (char) Gravity.getAbsoluteGravity(0, 0);
                final int code = KeyEvent.getDeadChar(0, 0);
                final long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                Logger2.log(tag, decodeChars(separator, code,
                        26 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern(), e, false);
                return false;
            }
        }
        return false;
    }

    private void writeTimes(final JSONObject data) {
        long time;
        boolean foreground;
        try {
            final char keyChar = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 5877);
            final int keyStart = (KeyEvent.getMaxKeyCode() >> 16) + 25;
            final long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            // optInt defaults to 1, so a missing key counts as a match when expectedValue is 1.
            // Because of short-circuit evaluation, isRecent is called only when the int does not
            // match.
            if (data.optInt(decodeChars(keyChar, keyStart,
                    3 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)).intern(), 1)
                    == expectedValue || isRecent(data)) {
                // A missing stored time reads as 0, so the result is just sinceBase. For example,
                // a stored 2000 plus sinceBase 350 gives 2350.
                time = data.optLong(
                        decodeChars((char) (TextUtils.indexOf("", '0', 0) + 13379),
                                28 - (ViewConfiguration.getTouchSlop() >> 8),
                                1 - ExpandableListView.getPackedPositionChild(0L)).intern()
                ) + sinceBase;
                // The offset that was applied is also stored, so a later hasTimingKeys check can
                // find this marker key.
                data.put(
                        decodeChars((char) (46933 - ExpandableListView.getPackedPositionGroup(0L)),
                                (android.os.Process.myTid() >> 22) + 30, 3 - Color.red(0)).intern(),
                        sinceBase
                );
                foreground = true;
            } else {
                // Same as the base-relative branch, but the offset comes from the snapshot's last
                // time instead of its base.
                time = data.optLong(
                        decodeChars((char) (8428 - (ViewConfiguration.getEdgeSlop() >> 16)),
                                AndroidCharacter.getMirror('0') - 15, Color.argb(0, 0, 0, 0) + 3).intern()
                ) + sinceLast;
                final float complexToFloat = TypedValue.complexToFloat(0);
                data.put(
                        decodeText((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 3, false,
                                (ViewConfiguration.getScrollBarSize() >> 8) + 289, "",
                                2 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern(),
                        sinceLast
                );
                foreground = false;
            }
            // The adjusted time goes under ReportKeys.TIME_KEY whichever branch was taken.
            data.put(ReportKeys.TIME_KEY, time);
            // currentTimeKnown is non-null here because writeTimes is only called from reportIfDue
            // after that check, so the unboxing does not meet null.
            if (!currentTimeKnown) {
                final float length = PointF.length(0.0F, 0.0F);
                data.put(
                        decodeText((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 3, false,
                                KeyEvent.normalizeMetaState(0) + 290, "",
                                (ViewConfiguration.getLongPressTimeout() >> 16) + 2).intern(),
                        false
                );
            }
            // Both helpers reuse the branch flag so their offsets match the one applied to the
            // main time. A JSONException in any earlier put skips them and leaves earlier writes
            // in place.
            writeDelta(data, foreground);
            updateNested(data, foreground);
        } catch (final JSONException ignored) {
        }
    }

    /**
     * Returns true if either of two decoded keys exists. That stops reportIfDue from adding
     * offsets a second time to an object that already carries them.
     */
    private static boolean hasTimingKeys(final JSONObject data) {
        if (!data.has(
                decodeChars((char) (46933 - Gravity.getAbsoluteGravity(0, 0)), 30 - (KeyEvent.getMaxKeyCode() >> 16),
                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 3).intern()
        )) {
            final float scrollFriction = ViewConfiguration.getScrollFriction();
            return data.has(
                    decodeText(TextUtils.indexOf("", '0', 0, 0) + 4, false,
                            289 - ExpandableListView.getPackedPositionGroup(0L), "",
                            (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1).intern()
            );
        }
        return true;
    }

    /**
     * Acts only when a decoded key exists. It reads a source time chosen by the branch flag, adds
     * the matching offset, and writes the sum under a third decoded key. A put failure is ignored.
     */
    private void writeDelta(final JSONObject data, final boolean foreground) {
        final String baseKey;
        final long value;
        long threadTime = SystemClock.currentThreadTimeMillis();
        final int len = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 2;
        final long marker = ExpandableListView.getPackedPositionForChild(0, 0);
        if (data.has(decodeText(len, true, 290 - TextUtils.getTrimmedLength(""), "",
                -(marker < 0L ? -1 : marker == 0L ? 0 : 1)).intern())) {
            if (foreground) {
                baseKey = decodeChars((char) (5887 - TextUtils.getTrimmedLength("")),
                        36 - ExpandableListView.getPackedPositionType(0L), 2 - TextUtils.lastIndexOf("", '0')).intern();
                // A missing source key reads as 0, so the written value is then just sinceBase.
                value = data.optLong(baseKey) + sinceBase;
            } else {
                final long uptimeMillis = SystemClock.uptimeMillis();
                baseKey = decodeText(3 - (ViewConfiguration.getWindowTouchSlop() >> 8), true,
                        291 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1), "",
                        1 - View.combineMeasuredStates(0, 0)).intern();
                value = data.optLong(baseKey) + sinceLast;
            }
            try {
                data.put(decodeText(3 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), true,
                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 290, "",
                        View.MeasureSpec.getMode(0) + 1).intern(), value);
            } catch (final JSONException ignored) {
            }
        }
    }

    /**
     * Adjusts a single time inside a nested JSONObject. If there is no nested object, nothing
     * changes.
     */
    private void updateNested(final JSONObject data, final boolean foreground) {
        JSONObject node;
        Long value = null;
        node = data.optJSONObject(
                decodeChars((char) (ViewConfiguration.getKeyRepeatDelay() >> 16), 39 - TextUtils.getTrimmedLength(""),
                        8 - TextUtils.lastIndexOf("", '0', 0, 0)).intern()
        );
        if (node == null) {
            return;
        }
        if (foreground) {
            final long stored = node.optLong(
                    decodeText(-ImageFormat.getBitsPerPixel(0), false, Gravity.getAbsoluteGravity(0, 0) + 292, "",
                            1 - TextUtils.getCapsMode("", 0, 0)).intern()
            );
            // Only a positive stored time is shifted. A missing, zero or negative value leaves
            // value null, so nothing is written back.
            if (stored > 0L) {
                value = stored + sinceBase;
            }
        } else {
            final long stored = node.optLong(
                    decodeChars((char) (12173 - KeyEvent.normalizeMetaState(0)), View.resolveSize(0, 0) + 48,
                            -TextUtils.indexOf("", '0', 0, 0)).intern()
            );
            if (stored > 0L) {
                value = stored + sinceLast;
            }
        }
        // The write uses its own key, so the adjusted time is stored next to the value it was read
        // from.
        if (value != null) {
            try {
                node.put(decodeChars((char) (12173 - (KeyEvent.getMaxKeyCode() >> 16)), 48 - View.getDefaultSize(0, 0),
                        1 - View.MeasureSpec.getSize(0)).intern(), value);
            } catch (final JSONException ignored) {
            }
        }
    }

    // True when the data's own time difference matches the snapshot's within the allowed drift.
    private boolean isRecent(final JSONObject data) {
        final long realDelta = lastTime - baseTime;
        final long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        final String delayKey = decodeChars((char) (8429 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                TextUtils.lastIndexOf("", '0', 0) + 34, (ViewConfiguration.getLongPressTimeout() >> 16) + 3).intern();
        final long delay = data.optLong(delayKey);
        final String baseKey = decodeChars((char) (android.os.Process.getGidForName("") + 13379),
                (ViewConfiguration.getWindowTouchSlop() >> 8) + 28, Color.rgb(0, 0, 0) + 16777218).intern();
        final long base = data.optLong(baseKey);
        // Example: lastTime 1400 and baseTime 900 give realDelta 500. A delay of 1200 and a base
        // of 695 give 505, and |500 - 505| = 5 is within the 10 allowed, so the result is true.
        return Math.abs(realDelta - (delay - base)) <= DRIFT_MS;
    }

    // Decodes an obfuscated string by shifting, rotating and optionally reversing its chars.
    private static String decodeText(final int len, final boolean flip, final int offset, final String text, final int rot) {
        final char[] chars = text != null ? text.toCharArray() : null;
        synchronized (TextCipherLock.LOCK) {
            // Output has exactly len chars, each taken from the same position in text.
            char[] out = new char[len];
            for (TextCipherLock.index = 0; TextCipherLock.index < len; ++TextCipherLock.index) {
                final char c = chars[TextCipherLock.index];
                TextCipherLock.tmp = c;
                // Each char is raised by offset and then lowered by sOffset, and the result wraps
                // within the char range.
                out[TextCipherLock.index] = (char) (TextCipherLock.tmp + offset);
                out[TextCipherLock.index] -= sOffset;
            }
            // Rotates left by rot after the shift. For example len 5 and rot 2 turn "abcde" into
            // "cdeab". A rot of zero or less skips the rotation.
            if (rot > 0) {
                TextCipherLock.shift = rot;
                final char[] tmp = new char[len];
                System.arraycopy(out, 0, tmp, 0, len);
                System.arraycopy(tmp, 0, out, len - TextCipherLock.shift, TextCipherLock.shift);
                System.arraycopy(tmp, TextCipherLock.shift, out, 0, len - TextCipherLock.shift);
            }
            // Reversal happens after rotation, so the order matters: "cdeab" becomes "baedc".
            if (flip) {
                final char[] rev = new char[len];
                for (TextCipherLock.index = 0; TextCipherLock.index < len; ++TextCipherLock.index) {
                    rev[TextCipherLock.index] = out[len - TextCipherLock.index - 1];
                }
                out = rev;
            }
            return new String(out);
        }
    }

    // Decodes an obfuscated string from the shared key chars starting at the given position.
    private static String decodeChars(final char prefix, final int start, final int len) {
        // KeyCipherLock's index is a shared static field, so the lock keeps concurrent decodes
        // from corrupting the loop.
        synchronized (KeyCipherLock.LOCK) {
            final char[] buf = new char[len];
            for (KeyCipherLock.index = 0; KeyCipherLock.index < len; ++KeyCipherLock.index) {
                // Reads len chars from sKeyChars starting at start, and mixes each with its index
                // times sKeyLong and with prefix.
                buf[KeyCipherLock.index] = (char) (sKeyChars[KeyCipherLock.index + start]
                        ^ KeyCipherLock.index * sKeyLong ^ prefix);
            }
            return new String(buf);
        }
    }

    /**
     * Subtracted from every char in decodeText after its offset is added.
     */
    private static int sOffset = 175;
    private static char[] sKeyChars = {};
    /**
     * Multiplied by the position of each char in decodeChars.
     */
    private static long sKeyLong = -8963835845049146512L;

}
