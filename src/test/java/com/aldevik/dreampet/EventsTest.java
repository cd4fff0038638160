package com.aldevik.dreampet;

import static org.junit.Assert.assertEquals;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrotra.events.JalrotraEvents;

import org.junit.Before;
import com.jalrotra.server.JalrotraServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	/**
	 * Each test gets a new game start and empty logs of the three analytics SDKs. The logs are
	 * cleared after setup, so events sent while the activity starts are not compared.
	 */
	@Before
	public void start() throws Exception {
		JalrotraServer.start();
		Robolectric.buildActivity(AppActivity.class).setup();
		FirebaseAnalytics.logged.clear();
		AppEventsLogger.logged.clear();
		AppsFlyerLib.logged.clear();
	}

	@Test
	public void eventsReachFirebaseFacebookAndAppsFlyerWithTheirParameters() {
		// A price of 199 given in cents is logged as 1.99 USD. Custom events get the prefix
		// "Jalrotra_" in all three SDKs.
		JalrotraEvents.levelAchieved(5);
		JalrotraEvents.contentView("bone", "food", 199);
		JalrotraEvents.trackCustomEvent("feed", "kind", "meat");

		assertEquals(Arrays.asList("level_up level=5",
				"view_item currency=USD item_category=food item_id=bone item_name=bone price=1.99",
				"Jalrotra_feed kind=meat"), FirebaseAnalytics.logged);
		assertEquals(Arrays.asList("fb_mobile_level_achieved fb_level=5",
				"fb_mobile_content_view 1.99 fb_content_id=bone fb_content_type=food fb_currency=USD",
				"Jalrotra_feed kind=meat"), AppEventsLogger.logged);
		assertEquals(Arrays.asList("af_level_achieved {af_level=5}",
				"af_content_view {af_content_id=bone, af_content_type=food, af_currency=USD, af_price=1.99}",
				"Jalrotra_feed {kind=meat}"), AppsFlyerLib.logged);
	}
}
