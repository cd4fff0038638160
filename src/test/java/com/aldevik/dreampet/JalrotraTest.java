package com.aldevik.dreampet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jalrotra.Jalrotra;
import com.jalrotra.ad.banner.JalrotraBanner;
import com.jalrotra.ad.interstitial.IInterstitial;
import com.jalrotra.ad.interstitial.JalrotraInterstitial;
import com.jalrotra.ad.nativeAds.JalrotraNative;
import com.jalrotra.ad.nativeAds.JalrotraNativeExpress;
import com.jalrotra.ad.video.JalrotraVideo;
import com.jalrotra.ad.video.admobVideoAd;
import com.jalrotra.internal.net.JalrotraRequestController;
import com.jalrotra.rate.RateHelper;
import com.jalrotra.server.JalrotraServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * server.login is the login reply a test may change, and server.requests holds what the SDK sent,
 * told apart by "f".
 */
@RunWith(RobolectricTestRunner.class)
public class JalrotraTest {

	private JalrotraServer server;
	private AppActivity activity;

	@Before
	public void reset() throws Exception {
		server = JalrotraServer.start();
		// A connect begun by an earlier test's activity may still be running on the SDK's thread.
		// Waiting keeps it from answering into this test.
		assertTrue("an earlier start's connect is over", until(() -> !connecting()));
		// what the SDK keeps for one game run, the next run starts without
		field(JalrotraBanner.class, "_adView", (Object) null);
		field(JalrotraNative.class, "layout", (Object) null);
		field(JalrotraNative.class, "_isReady", false);
		field(admobVideoAd.class, "rewardedAd", (Object) null);
		field(JalrotraVideo.getInstance(), "_initChecked", false);
		Jalrotra.setUserId(null);
		// Ad loads succeed unless a test turns fill off.
		MobileAds.setFill(true);
		Cocos2dxLuaJavaBridge.calls.clear();
	}

	@Test
	public void connectConfiguresTheAdsFromTheLoginReply() throws Exception {
		// The sequence sets the order in which interstitials are tried.
		server.login.put("sequence", new JSONArray().put("jalrotra").put("admob"));
		start();
		assertTrue(Jalrotra.isConnected());
		assertEquals("dreampet", last("login").getString("app_id"));
		assertArrayEquals(new String[] {"jalrotra", "admob"}, JalrotraInterstitial.getInstance().getSequence());
		assertTrue(interstitial("admob").isready());
		// The house ad's image comes on a download thread, so it is awaited instead of checked at
		// once.
		assertTrue("the house ad is loaded too", until(interstitial("jalrotra")::isready));
		assertTrue(Jalrotra.isVideoAdReady());
		AdView banner = views(activity.getWindow().getDecorView(), AdView.class).get(0);
		assertEquals("ca-app-pub-0000000000000000/1000000003", banner.getAdUnitId());
		// The banner is added at connect but stays hidden until showAd.
		assertEquals(View.GONE, banner.getVisibility());
		assertTrue(JalrotraNative.isReady());
	}

	@Test
	public void unknownUserTypeFailsAndShowAdConnectsAgainAsAdvertiserWithoutAds() throws Exception {
		// With user_type 7 the connect fails. User_type 2 below connects with no banner, videos,
		// native ad or shown ad.
		server.login.put("user_type", 7);
		start();
		assertFalse(Jalrotra.isConnected());

		server.login.put("user_type", 2);
		Jalrotra.showAd();
		assertTrue(until(() -> !connecting()));
		assertTrue(Jalrotra.isConnected());
		assertEquals(0, sent("show").size());
		assertTrue(views(activity.getWindow().getDecorView(), AdView.class).isEmpty());
		assertFalse(Jalrotra.isVideoAdReady());
		assertFalse(JalrotraNative.isReady());
	}

	@Test
	public void showAdShowsTheFirstReadyAdAndReportsShowAndSequence() throws Exception {
		start();
		// This change comes after connect. The wait below is for showAd's "sequence" request to
		// bring the new order.
		server.login.put("sequence", new JSONArray().put("jalrotra").put("admob"));
		Jalrotra.showAd();
		assertTrue(until(() -> "jalrotra".equals(JalrotraInterstitial.getInstance().getSequence()[0])));
		assertEquals(1, sent("show").size());
		assertEquals("admob", last("show").getString("ad_type"));
		assertEquals(1, sent("sequence").size());
		// Once closed, admob loads its next ad.
		assertTrue("closed, it loads the next", interstitial("admob").isready());
	}

	@Test
	public void videoRewardReachesTheListener() throws Exception {
		start();
		assertTrue(Jalrotra.isVideoAdReady());
		Jalrotra.showVideoAd();
		idle();
		// Lua gets completion, then dismissal, each with an empty argument.
		assertEquals(Arrays.asList("onVideoComplete <- ", "onVideoDismiss <- "), Cocos2dxLuaJavaBridge.calls);
		assertTrue("the next video is loaded", Jalrotra.isVideoAdReady());
	}

	@Test
	public void videoThatFailsToShowEndsForLuaAndLoadsAgain() throws Exception {
		start();
		// The ad is read before showVideoAd, because the SDK loads a new one into this field
		// later.
		Object video = field(admobVideoAd.class, "rewardedAd");
		Jalrotra.showVideoAd();
		// the ad network answers that it could not show the video, before the stand-in plays it
		((FullScreenContentCallback) field(video, "callback")).onAdFailedToShowFullScreenContent(new AdError(0, "not shown"));
		// No completion, so Lua gets only the dismissal.
		assertEquals(Arrays.asList("onVideoDismiss <- "), Cocos2dxLuaJavaBridge.calls);
		assertTrue("the next video is loading", (Boolean) field(admobVideoAd.class, "isLoading"));
	}

	@Test
	public void limitedAndPlacementVideosNeedTheReplysLimitedPlacement() throws Exception {
		// Without "limited", the plain video is ready and the limited one is not.
		server.login.getJSONObject("admob_video").remove("limited");
		start();
		assertTrue(Jalrotra.isVideoAdReady());
		assertFalse(Jalrotra.isLimitedVideoAdReady());

		// reset() restores the default reply, whose limited placement covers "daily_bonus" but not
		// "shop".
		server.reset();
		start();
		assertTrue(Jalrotra.isLimitedVideoAdReady());
		assertTrue(Jalrotra.isVideoReadyWithPlacement("daily_bonus"));
		assertFalse(Jalrotra.isVideoReadyWithPlacement("shop"));
		Jalrotra.showVideoWithPlacement("daily_bonus");
		idle();
		assertEquals("onVideoComplete <- ", Cocos2dxLuaJavaBridge.calls.get(0));
	}

	@Test
	public void onlineGameShowsVideosWhileTheServerPermits() throws Exception {
		// With need_server 1, videos need a user and the server's permit. videosPerDay 1 allows a
		// single one.
		server.login.put("need_server", 1);
		server.videosPerDay = 1;
		start();
		assertFalse("no user yet", Jalrotra.isVideoAdReady());
		Jalrotra.setUserId("owner-1");
		assertTrue(until(Jalrotra::isVideoAdReady));

		Jalrotra.showVideoAd();
		idle();
		assertEquals("onVideoComplete <- ", Cocos2dxLuaJavaBridge.calls.get(0));
		// The wait is for a second check_video, sent after the completed video.
		assertTrue(until(() -> sent("check_video").size() == 2));
		assertEquals("owner-1", last("video_complete").getString("userid"));
		// This lets the permit reply and the next load finish before the checks.
		flush();
		assertNotNull("the next video is loaded", field(admobVideoAd.class, "rewardedAd"));
		// A video is loaded, yet with a permit of 0 it does not count as ready.
		assertFalse("permit 0: the day's video is used", Jalrotra.isVideoAdReady());
	}

	@Test
	public void bannerShowsAtTheChosenPlaceAndHides() throws Exception {
		start();
		AdView banner = views(activity.getWindow().getDecorView(), AdView.class).get(0);
		JalrotraBanner.showAd(JalrotraBanner.BannerLayout.TOP_RIGHT);
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		// A rule set to RelativeLayout.TRUE is on, and 0 is cleared. Moving to BOTTOM must clear
		// TOP.
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);

		JalrotraBanner.showAd(JalrotraBanner.BannerLayout.BOTTOM);
		idle();
		rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);

		JalrotraBanner.hideAd();
		idle();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void bannerAndNativeAdComeToTheActivityMadeAgain() throws Exception {
		ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
		// The first activity gets its banner and native ad before it is destroyed. The new one
		// must get each exactly once.
		assertTrue(until(() -> !connecting()));
		first.pause().stop().destroy();
		start();
		View root = activity.getWindow().getDecorView();
		assertEquals(1, views(root, NativeAdView.class).size());
		assertEquals(1, views(root, AdView.class).size());
		JalrotraBanner.showAd(JalrotraBanner.BannerLayout.TOP);
		idle();
		assertEquals(View.VISIBLE, views(root, AdView.class).get(0).getVisibility());
	}

	@Test
	public void nativeAdsLoadAgainWhenShownUnreadyThenShowAndHide() throws Exception {
		// With no fill, the native ad fails to load at start.
		MobileAds.setFill(false);
		start();
		assertFalse(JalrotraNative.isReady());
		MobileAds.setFill(true);
		// showAd on an unready native ad only loads it. The view stays hidden until the next
		// showAd.
		JalrotraNative.showAd();
		idle();
		assertTrue(JalrotraNative.isReady());
		NativeAdView view = views(activity.getWindow().getDecorView(), NativeAdView.class).get(0);
		assertEquals(View.GONE, view.getVisibility());
		JalrotraNative.showAd();
		idle();
		assertEquals(View.VISIBLE, view.getVisibility());
		JalrotraNative.hide();
		idle();
		assertEquals(View.GONE, view.getVisibility());

		// reset() leaves JalrotraNativeExpress alone, so this test clears the flag itself.
		field(JalrotraNativeExpress.class, "_isReady", false);
		JalrotraNativeExpress.showAd();
		idle();
		assertTrue(JalrotraNativeExpress.isReady());
	}

	@Test
	public void houseAdShowsItsImageNotOneWhoseMd5DoesNotMatchItsName() throws Exception {
		server.login.put("sequence", new JSONArray().put("jalrotra"));
		byte[] image = server.files.get(server.adImagePath);
		try (InputStream other = getClass().getClassLoader().getResourceAsStream("com/jalrotra/internal/res/close.png")) {
			// The image is served with other bytes during start, so the file downloaded then does
			// not match the MD5 in its name.
			server.files.put(server.adImagePath, other.readAllBytes());
		}
		start();
		// The wrong download finishes before the real image is put back.
		flush();
		server.files.put(server.adImagePath, image);
		Jalrotra.showAd();
		idle();
		// Nothing is shown. showAd starts a new load instead.
		assertNull("the image under another MD5 is not shown", ShadowDialog.getLatestDialog());

		assertTrue("showAd loaded it again", until(interstitial("jalrotra")::isready));
		Jalrotra.showAd();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("jalrotra", last("show").getString("ad_type"));
		// The first ImageView is the ad image, which opens the advertised game's page. The second
		// closes the dialog.
		List<ImageView> images = views(dialog.getWindow().getDecorView(), ImageView.class);
		assertEquals(16, ((BitmapDrawable) images.get(0).getDrawable()).getBitmap().getWidth());
		images.get(0).performClick();
		idle();
		assertEquals("market://details?id=com.aldevik.dreamfarm", shadowOf(activity).getNextStartedActivity().getDataString());
		images.get(1).performClick();
		idle();
		assertFalse("closed", dialog.isShowing());
	}

	@Test
	public void rateOpensTheGamesMarketPage() throws Exception {
		start();
		RateHelper.rate(activity);
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.aldevik.dreampet", intent.getDataString());
	}

	/** Starts the game and waits until its Jalrotra connect is over and what it set going has loaded. */
	private void start() throws Exception {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertTrue(until(() -> !connecting()));
		// what the other parts hand Lua at start is not Jalrotra's
		Cocos2dxLuaJavaBridge.calls.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most 5 s while the SDK's threads work. */
	static boolean until(BooleanSupplier condition) throws InterruptedException {
		// Sleeping 10 ms between checks gives the SDK's threads time to work. One more idle()
		// after success runs work posted along with the change.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			idle();
			if (condition.getAsBoolean()) {
				idle();
				return true;
			}
		}
		// Returns false after 5 s, and callers assert on the result.
		return false;
	}

	/** Waits until the SDK's HTTP thread, then its download thread, have done and answered what was asked before. */
	private static void flush() throws InterruptedException {
		CountDownLatch http = new CountDownLatch(1);
		// A request posted now calls back only after the HTTP thread has answered those asked
		// before it.
		JalrotraRequestController.getInstance().postRequest("{}", (ok, data) -> http.countDown());
		assertTrue(http.await(5, TimeUnit.SECONDS));
		CountDownLatch download = new CountDownLatch(1);
		// A path the server does not serve. Only the callback matters here.
		JalrotraRequestController.getInstance().download(JalrotraServer.HOST + "/none", "", (ok, data) -> download.countDown());
		assertTrue(download.await(5, TimeUnit.SECONDS));
		idle();
	}

	private static boolean connecting() {
		return (Boolean) field(Jalrotra.class, "sIsConnecting");
	}

	@SuppressWarnings("unchecked")
	private static IInterstitial interstitial(String name) {
		return ((Map<String, IInterstitial>) field(JalrotraInterstitial.getInstance(), "_Ads")).get(name);
	}

	/** Reads, or with a value sets, a private field of the SDK (a static one when owner is a class). */
	static Object field(Object owner, String name, Object... value) {
		try {
			// A Class owner means a static field of that class. Any other owner uses its runtime
			// class, so a field declared in a superclass is not found.
			Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
			field.setAccessible(true);
			Object target = owner instanceof Class ? null : owner;
			// No value reads, and one value sets. Call sites cast null to Object so it passes as
			// one value, not as a null array.
			if (value.length > 0) {
				field.set(target, value[0]);
			}
			return field.get(target);
		} catch (ReflectiveOperationException e) {
			// The error is wrapped so tests fail with the reflection error without declaring it.
			throw new AssertionError(e);
		}
	}

	private List<JSONObject> sent(String f) {
		List<JSONObject> sent = new ArrayList<JSONObject>();
		for (JSONObject request : server.requests) {
			if (f.equals(request.optString("f"))) {
				sent.add(request);
			}
		}
		return sent;
	}

	private JSONObject last(String f) {
		List<JSONObject> sent = sent(f);
		// Throws when no request of that name was sent.
		return sent.get(sent.size() - 1);
	}

	/**
	 * The search goes depth-first, root before children, so index 0 is the first match in tree
	 * order.
	 */
	private static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}
}
