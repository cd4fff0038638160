package com.aldevik.dreampet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.Intent;
import android.os.Looper;

import com.jalrotra.server.JalrotraServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The start: the hosts' part only. Android runs as Robolectric and launches AppActivity; each line of
 * standard input ("class method arg...") calls that static method as the engine's Lua bridge would,
 * with String, int, float, boolean or enum-constant arguments (a Context or Activity parameter gets
 * the activity; \s in a word stands for a space). "wait N" lets N seconds pass on the device, so alarms
 * fall due; "broadcast ACTION key=value" sends the app that broadcast, as another app would. The Jalrotra server stand-in runs on 127.0.0.1, reached through the JVM's HTTP proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineConsole {

	public static void main(String[] args) {
		// JUnit runs the test so that Robolectric's runner sets up Android first. The exit code is
		// 0 only if run() ended without a failure.
		System.exit(JUnitCore.runClasses(EngineConsole.class).wasSuccessful() ? 0 : 1);
	}

	private Activity activity;
	private JalrotraServer server;
	/**
	 * This is the dialog state printed last. idle() prints only a change from it.
	 */
	private boolean dialogShown;
	/**
	 * This is the device time let pass so far by "wait". It is added to the wall clock when
	 * deciding which alarms are due.
	 */
	private long waitedMillis;
	/**
	 * The set is keyed by identity, so each posted Notification object is printed once, by the
	 * first idle() that sees it.
	 */
	private final Set<Notification> shown = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());

	@Test
	public void run() throws Exception {
		server = JalrotraServer.start();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		idle();
		System.out.println("AppActivity started; type: class method args...");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		// Each line is handled in full, idle() included, before the next is read. The loop ends at
		// the end of input.
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if (words.length == 2 && words[0].equals("wait")) {
				letTimePass(Long.parseLong(words[1]));
			}
			if (words.length == 3 && words[0].equals("broadcast")) {
				// The text is split at the first "=" only, so a value may itself contain "=".
				String[] extra = words[2].split("=", 2);
				// setPackage limits delivery to this app's own receivers.
				activity.sendBroadcast(new Intent(words[1]).setPackage(activity.getPackageName()).putExtra(extra[0], extra[1]));
				idle();
			}
			// A line of fewer than two words names no method and is skipped. So are the wait and
			// broadcast lines, with any word count.
			if (words.length < 2 || words[0].equals("wait") || words[0].equals("broadcast")) {
				continue;
			}
			try {
				Object result = call(words);
				System.out.println("=> " + result);
			} catch (InvocationTargetException e) {
				System.out.println("!! " + e.getCause());
			} catch (Exception e) {
				System.out.println("!! " + e);
			}
			// This runs after a failed call too, so work the call posted before throwing still
			// shows.
			idle();
		}
	}

	/** Lets seconds pass: the looper's delayed work runs and the alarms that fall due go off. */
	private void letTimePass(long seconds) throws InterruptedException {
		// The looper's clock moves first, so delayed work runs before the alarms fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		waitedMillis += seconds * 1000;
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm next; (next = alarms.peekNextScheduledAlarm()) != null
				&& next.triggerAtTime <= System.currentTimeMillis() + waitedMillis;) {
			alarms.fireAlarm(next);
		}
		idle();
	}

	/**
	 * Runs the main looper's due work until the SDKs' HTTP work is done too, then shows what reached the
	 * status bar, the URLs opened and the dialog shown since.
	 */
	private void idle() throws InterruptedException {
		// This makes at most 10 rounds of looper work. It stops early once server.awaitQuiet()
		// returns false.
		for (int round = 0; round < 10; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!server.awaitQuiet()) {
				break;
			}
		}
		// Every started activity is drained, and only those with a data URI are printed.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			if (intent.getData() != null) {
				System.out.println("opened: " + intent.getData());
			}
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a change is printed, so a dialog that stays open is reported once.
		if (dialogShown != (dialog != null && dialog.isShowing())) {
			dialogShown = !dialogShown;
			System.out.println(dialogShown ? "dialog shown" : "dialog closed");
		}
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			if (shown.add(notification)) {
				System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
						+ " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
	}

	private Object call(String[] words) throws Exception {
		int given = words.length - 2;
		// Public static methods of that name are tried in the order getMethods returns them. The
		// first whose parameters take exactly the given words is invoked.
		for (Method method : Class.forName(words[0]).getMethods()) {
			if (!method.getName().equals(words[1]) || !Modifier.isStatic(method.getModifiers())) {
				continue;
			}
			Class<?>[] types = method.getParameterTypes();
			Object[] values = new Object[types.length];
			int next = 2;
			for (int i = 0; i < types.length; i++) {
				// A parameter that can hold the activity gets it without using a word, so "given"
				// counts only the other words.
				if (types[i].isAssignableFrom(activity.getClass())) {
					values[i] = activity;
				} else if (next < words.length) {
					try {
						values[i] = convert(types[i], words[next++]);
					} catch (IllegalArgumentException notThisOne) {
						values = null;
						break;
					}
				} else {
					values = null;
					break;
				}
			}
			// Every word must be used, so a method with fewer parameters than words is never
			// chosen.
			if (values != null && next == words.length) {
				return method.invoke(null, values);
			}
		}
		throw new NoSuchMethodException(words[1] + " taking " + given + " arguments");
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object convert(Class<?> type, String word) {
		if (type.isEnum()) {
			// Enum.valueOf needs the exact constant name. Like parseInt and parseFloat, it throws
			// an IllegalArgumentException on a miss, which makes call() try the next overload.
			return Enum.valueOf((Class) type, word);
		}
		if (type == int.class) {
			return Integer.parseInt(word);
		}
		if (type == float.class) {
			return Float.parseFloat(word);
		}
		if (type == boolean.class) {
			// parseBoolean never throws. Any word other than "true", in any case, gives false.
			return Boolean.parseBoolean(word);
		}
		// Every other parameter type receives the word as a String, with each "\s" turned into a
		// space.
		return word.replace("\\s", " ");
	}
}
