package com.aldevik.dreampet;

import static org.junit.Assert.assertEquals;

import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import com.jalrotra.server.JalrotraServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UMHelperTest {

	@Before
	public void start() throws Exception {
		JalrotraServer.start();
		MobclickAgent.calls.clear();
		Robolectric.buildActivity(AppActivity.class).setup();
	}

	@Test
	public void callsReachUmengWithTheirParsedValues() {
		// Setting up the activity starts Umeng: debug mode off, then init with the package name.
		assertEquals(Arrays.asList("setDebugMode false", "init com.aldevik.dreampet"), MobclickAgent.calls);
		MobclickAgent.calls.clear();

		UMHelper.startLevel("3");
		UMHelper.pay("6", "60", "2");
		// The two-argument pay adds 1, 100.0 and 1 after the product.
		UMHelper.pay("gem_pack", "0.99");
		UMHelper.buy("food", "2", "15.5");
		UMHelper.use("food", "1", "15.5");
		UMHelper.bonusItem("toy", "1", "8");
		UMHelper.bonusCrystal("40");
		// An empty label gives the one-argument onEvent.
		UMHelper.onEvent("share", "");
		UMHelper.onEvent("share", "facebook");
		assertEquals(Arrays.asList("startLevel 3", "pay 6.0 60.0 2", "pay 0.99 gem_pack 1 100.0 1",
				"buy food 2 15.5", "use food 1 15.5", "bonus toy 1 8.0 1", "bonus 40.0 1",
				"onEvent share", "onEvent share facebook"), MobclickAgent.calls);
	}

	@Test
	public void eventMapsParseKeyValuePairs() {
		MobclickAgent.calls.clear();
		// The empty pair between the two commas is skipped.
		UMHelper.onCalcEvent("feed", "kind:meat,,size:big", "3");
		UMHelper.onEventMap("walk", "park:north");
		// A count that is not a number, or a pair without a colon, drops the call.
		UMHelper.onCalcEvent("feed", "kind:meat", "three");
		UMHelper.onEventMap("walk", "park");
		assertEquals(Arrays.asList("onEventValue feed {kind=meat, size=big} 3", "onEvent walk {park=north}"),
				MobclickAgent.calls);
	}
}
