package com.aldevik.dreampet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.game.share.ShareFileUtil;

import org.json.JSONObject;
import com.jalrotra.server.JalrotraServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Before
	public void server() throws Exception {
		JalrotraServer.start();
	}

	/**
	 * Each call builds a new AppActivity. Tests start again so the game reads changed settings,
	 * permissions or packages.
	 */
	private static AppActivity start() {
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void alarmThatFallsDuePostsTheNotificationAndCancelRemovesIt() {
		AppActivity activity = start();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// 7 is the id that cancelAlarm takes. The last argument, 86400 s, repeats daily, and the
		// alarm interval is in ms: 86400 * 1000 = 86,400,000.
		NotificationHelper.addAlarmRepeat("Pet is hungry", "Feed me", "now", 7, 60, 86400);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(86400 * 1000L, alarm.interval);

		// The alarm is fired by hand instead of by advancing the clock.
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("Pet is hungry", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Feed me", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.note, notification.getSmallIcon().getResId());
		// Android 8 and later drop a notification posted to a channel that does not exist.
		assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
		assertEquals(AppActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		NotificationHelper.cancelAlarm(7);
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void deviceIdComesFromTelephonyElseFromSettings() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Without READ_PHONE_STATE, the id comes from the ANDROID_ID in Settings.System.
		Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "settings-id");
		start();
		assertEquals("settings-id", DeviceHelper.getDeviceId());

		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("353627077777777");
		// The activity starts again after the permission and telephony id are set. After that the
		// telephony id wins.
		start();
		assertEquals("353627077777777", DeviceHelper.getDeviceId());
		assertEquals("com.aldevik.dreampet", DeviceHelper.getPackageName());

		JSONObject info = new JSONObject(StatisticsUtil.getDeviceInfo());
		assertEquals("353627077777777", info.getString("deviceid"));
		assertEquals("1.0", info.getString("versionName"));
		assertEquals(1, info.getInt("code"));
		// "info" is one text of KEY=value parts, and only this part of it is checked.
		assertTrue(info.getString("info").contains("SDKVERSION=35,PACKAGEVERSION=1.0"));
	}

	/**
	 * This adds a package to Robolectric's package manager. The flags decide whether it counts as
	 * a system app.
	 */
	private static void install(String packageName, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void installedAppsLeaveOutSystemApps() {
		AppActivity activity = start();
		install("com.example.game", 0);
		install("com.android.settings", ApplicationInfo.FLAG_SYSTEM);
		// The two lists differ on updated system apps. Only com.game.util's list is checked to
		// leave out FLAG_UPDATED_SYSTEM_APP.
		install("com.google.maps", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);

		List<String> apps = PackageUtil.getInstalledAppList(activity);
		assertTrue(apps.contains("com.example.game"));
		assertTrue(!apps.contains("com.android.settings"));
		// isInstalled counts system apps too.
		assertTrue(PackageUtil.isInstalled(activity, "com.android.settings"));
		assertTrue(!PackageUtil.isInstalled(activity, "com.example.absent"));

		List<String> fromStore = com.game.util.PackageUtil.getInstalledPackageNames(activity);
		assertTrue(fromStore.contains("com.example.game"));
		assertTrue(!fromStore.contains("com.android.settings"));
		assertTrue(!fromStore.contains("com.google.maps"));
	}

	@Test
	public void storagePermissionIsAskedOnlyWhileNotGranted() {
		AppActivity activity = start();
		// The first start asks for storage. A start after it is granted asks for nothing.
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		AppActivity granted = start();
		assertNull(shadowOf(granted).getLastRequestedPermission());
	}

	@Test
	public void shareImageIsCopiedOutOfTheAssets() throws Exception {
		AppActivity activity = start();
		String path = ShareFileUtil.getShareFileFromAsset(activity, "share.png");

		InputStream asset = activity.getAssets().open("share.png");
		byte[] expected = new byte[asset.available()];
		asset.read(expected);
		// The copy is named after the package with ".jpg", whatever the asset's name. It lies
		// beside a ".nomedia" file, which media scanners treat as a folder to skip.
		assertTrue(path.endsWith("gamepromote/promptImgs/com.aldevik.dreampet.jpg"));
		assertArrayEquals(expected, Files.readAllBytes(new File(path).toPath()));
		assertTrue(new File(new File(path).getParentFile(), ".nomedia").exists());
	}

	@Test
	public void md5HexDigestsAgree() throws Exception {
		// MD5 of "abc" is a standard test vector. Both helpers must give lowercase hex.
		byte[] digest = MessageDigest.getInstance("MD5").digest("abc".getBytes("utf-8"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", com.game.util.MD5Util.getHexDigest(digest));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", com.jalrotra.internal.utils.MD5Util.md5("abc"));
		// Bytes 0 and -1 give "00ff": each byte is taken unsigned as two zero-padded digits.
		assertEquals("00ff", com.jalrotra.internal.utils.MD5Util.getHexDigest(new byte[] { 0, -1 }));
		// A null digest gives null instead of throwing.
		assertNull(com.game.util.MD5Util.getHexDigest(null));
	}
}
