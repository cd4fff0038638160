package com.aldevik.dreampet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.videoad.AbstractVideoAd;
import com.game.videoad.AppLovinManager;
import com.game.videoad.VideoAdManager;
import com.game.videoad.VideoConstants;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import com.jalrotra.server.JalrotraServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {

	private AppActivity activity;

	@Before
	public void start() throws Exception {
		JalrotraServer.start();
		Cocos2dxLuaJavaBridge.calls.clear();
		// Set before the activity starts, so its first ad load already reports to handler 11.
		// Calls read as "handler <- argument".
		AppLovinVideoAdCallback.initLuaHandler(11, 12, 13);
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rewardedVideoReachesTheThreeHandlersAndLoadsTheNext() {
		// The load posted at start finishes on the main looper.
		idle();
		assertEquals(Arrays.asList("11 <- true"), Cocos2dxLuaJavaBridge.calls);
		Cocos2dxLuaJavaBridge.calls.clear();

		AppLovinHelper.playRewarded();
		idle();
		// When the ad is shown, handlers 12 and 13 are told; then the next ad loads and 11 is told
		// again.
		assertEquals(Arrays.asList("12 <- true", "13 <- ", "11 <- true"), Cocos2dxLuaJavaBridge.calls);
		assertTrue(AppLovinManager.getInstance().isAdReady());
	}

	@Test
	public void noAdYetPlaysNothingAndReloadWaitsForAnAdInUse() {
		AppLovinHelper.init(activity);
		Cocos2dxLuaJavaBridge.calls.clear();
		// Played before the looper runs, while the ad from init is still loading.
		AppLovinHelper.playRewarded();
		idle();
		assertEquals(Arrays.asList("11 <- true"), Cocos2dxLuaJavaBridge.calls);

		AppLovinHelper.reload();
		idle();
		assertEquals("an ad is ready: nothing reloaded", 1, Cocos2dxLuaJavaBridge.calls.size());
	}

	/** A provider whose ad is ready when said so; counts its shows. */
	static class Provider extends AbstractVideoAd {
		boolean ready;
		int shown;

		public boolean isAdReady() {
			return ready;
		}

		public void showVideoAd() {
			shown++;
		}

		public void preload() {
			ready = true;
		}
	}

	@Test
	public void rotationShowsTheFirstReadyProviderInTheOrderSet() {
		VideoAdManager manager = VideoAdManager.getInstance();
		Provider other = new Provider();
		AppLovinVideoAdCallback callback = new AppLovinVideoAdCallback();
		callback.init(activity);
		manager.addVideoAd(activity, VideoConstants.VIDEOAD_PROVIDER_TAPJOY, other, "other", callback);
		manager.addVideoAd(activity, VideoConstants.VIDEOAD_PROVIDER_APPLOVIN, AppLovinManager.getInstance(), "key", callback);
		// NativeX has no ad added, so the rotation tries AppLovin, then the other provider.
		manager.setValidProviders(new int[] { VideoConstants.VIDEOAD_PROVIDER_NATIVEX,
				VideoConstants.VIDEOAD_PROVIDER_APPLOVIN, VideoConstants.VIDEOAD_PROVIDER_TAPJOY });
		other.ready = true;
		idle();
		Cocos2dxLuaJavaBridge.calls.clear();

		manager.showVideoAd();
		idle();
		assertEquals("AppLovin has no ad yet: skipped", 1, other.shown);
		assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());

		// Once AppLovin has an ad, it comes first in the order, so the other provider is not shown
		// again.
		manager.preloadAds();
		idle();
		assertTrue(manager.isVideoAdReady());
		manager.showVideoAd();
		idle();
		assertEquals(1, other.shown);
		assertTrue(Cocos2dxLuaJavaBridge.calls.contains("12 <- true"));
	}
}
