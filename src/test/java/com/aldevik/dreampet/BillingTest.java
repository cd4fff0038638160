package com.aldevik.dreampet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.aldevik.billing.PurchaseHelper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.jalrotra.server.JalrotraServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * BillingClient here is scripted by reset, payNextPurchase, ownedPurchases and CONNECT_MILLIS. Lua
 * calls are recorded as "name <- argument" strings.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	@Before
	public void reset() throws Exception {
		JalrotraServer.start();
		BillingClient.reset();
		Cocos2dxLuaJavaBridge.calls.clear();
	}

	/** Starts the game; what the other parts hand Lua at start is not billing's. */
	static AppActivity launch() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		Cocos2dxLuaJavaBridge.calls.clear();
		return activity;
	}

	/** Starts the game and lets billing setup finish. */
	static AppActivity start() {
		AppActivity activity = launch();
		// Idling for the client's connect time lets the OK setup answer reach the helper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BillingClient.CONNECT_MILLIS));
		return activity;
	}

	private static void buy(String orderId) {
		// The next purchase flow is paid with this order id. Without it, the flow ends unpaid.
		BillingClient.payNextPurchase(orderId);
		PurchaseHelper.buyItem("gem_pack_small", "bill-7");
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void passSeconds(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void startRestoresPurchasesOnceSetupIsDone() {
		start();
		passSeconds(5);
		buy("GPA.1");
		Cocos2dxLuaJavaBridge.calls.clear();

		// A second start makes a new activity. GPA.1 was never consumed, so Play still owns it and
		// the restore finds it.
		start();
		// Nothing reaches Lua right after setup; the restore shows up only after five more
		// seconds.
		assertEquals(Arrays.asList(), Cocos2dxLuaJavaBridge.calls);
		passSeconds(5);
		assertEquals("queryInventoryStarted <- ", Cocos2dxLuaJavaBridge.calls.get(0));
		assertTrue(Cocos2dxLuaJavaBridge.calls.get(1).contains("\"orderId\\\":\\\"GPA.1\\\""));
		assertEquals("queryInventoryFinished <- true", Cocos2dxLuaJavaBridge.calls.get(2));
		assertEquals("the order was logged at the first start only", 3, Cocos2dxLuaJavaBridge.calls.size());
	}

	@Test
	public void paidPurchaseReachesLuaIsLoggedOnceAndConfirmed() {
		start();
		passSeconds(5);
		Cocos2dxLuaJavaBridge.calls.clear();

		buy("GPA.2");
		assertEquals(2, Cocos2dxLuaJavaBridge.calls.size());
		assertTrue(Cocos2dxLuaJavaBridge.calls.get(0).startsWith("buyItemFinishedOnline <- {\"purchase\":"));
		assertTrue(Cocos2dxLuaJavaBridge.calls.get(0).contains("bill-7"));
		assertEquals("logPurchase <- gem_pack_small,GPA.2", Cocos2dxLuaJavaBridge.calls.get(1));

		Purchase purchase = BillingClient.ownedPurchases().get(0);
		// A token that matches no purchase leaves the purchase owned. Only its real token consumes
		// it.
		PurchaseHelper.confirmPurchaseOnline("gem_pack_small", "a-wrong-token");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, BillingClient.ownedPurchases().size());

		PurchaseHelper.confirmPurchaseOnline("gem_pack_small", purchase.getPurchaseToken());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, BillingClient.ownedPurchases().size());
	}

	@Test
	public void unpaidPurchaseGivesLuaNothing() {
		start();
		passSeconds(5);
		Cocos2dxLuaJavaBridge.calls.clear();

		// No order id was queued, so the flow ends unpaid and Lua hears nothing.
		PurchaseHelper.buyItem("gem_pack_small", "bill-8");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(), Cocos2dxLuaJavaBridge.calls);
		assertEquals(0, BillingClient.ownedPurchases().size());
	}

	@Test
	public void buyingBeforeSetupShowsBillingNotSupported() {
		AppActivity activity = launch();
		// The looper has not run, so setup is unfinished and the not-supported dialog shows.
		activity.buyItemInMainThread("gem_pack_small", "bill-9");

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog shown = shadowOf(dialog);
		assertEquals(activity.getString(R.string.billing_not_supported_title), shown.getTitle().toString());
		assertEquals("Can't make purchases", shown.getTitle().toString());
		assertEquals(activity.getString(R.string.billing_not_supported_message), shown.getMessage().toString());
		assertEquals("Learn more", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void productDetailsRetryUntilSetupThenAnswerKnownProducts() {
		launch();
		// Asked before setup: nothing is reported at first, and the query is retried until setup
		// finishes.
		PurchaseHelper.querySkuDetails("gem_pack_small,no_such_product");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The unknown id is dropped, and only the known product comes back with its price.
		assertTrue(Cocos2dxLuaJavaBridge.calls.contains(
				"querySkuDetailsFinished <- [{\"productId\":\"gem_pack_small\",\"price\":\"US$0.99\"}]"));
	}
}
