/*
 * Sets up each helper with this activity in a fixed order, connects Jalrotra with itself as the
 * video listener, then starts a purchase query. The lifecycle overrides pass resume, pause,
 * destroy, permission and activity results on to Jalrotra, PermissionManager and FacebookHelper.
 * The billing hooks from PurchaseOnlineActivity and the video callbacks each turn their result
 * into one string, and toLua posts it to the GL thread. Video ready and video error send nothing
 * to Lua.
 */
package com.aldevik.dreampet;

import android.content.Intent;
import android.os.Bundle;

import com.aldevik.billing.PurchaseOnlineActivity;
import com.android.billingclient.api.ProductDetails;
import com.game.framework.facebook.FacebookHelper;
import com.jalrotra.Jalrotra;
import com.jalrotra.ad.video.VideoAdListener;
import com.jalrotra.events.JalrotraEvents;
import com.jalrotra.stats.JalrotraStats;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The game's activity: sets each part going and hands billing results and the rewarded video's
 * end to the Lua global function of the same name.
 */
public class AppActivity extends PurchaseOnlineActivity implements VideoAdListener {

	/**
	 * Used twice: as the stats app id and as the id given to Jalrotra.connect.
	 */
	private static final String JALROTRA_APP_ID = "dreampet";
	/** The key that signs the stats sent to the Jalrotra server. */
	private static final String JALROTRA_STATS_KEY = "dreampet-stats-key";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceHelper.init(this);
		StatisticsUtil.init(this);
		NotificationHelper.init(this);
		UMHelper.init(this);
		AppLovinHelper.init(this);
		FacebookLuaHelper.init(this);
		JalrotraEvents.initFirebaseEvents(this);
		JalrotraEvents.initFacebookEvents(this);
		JalrotraEvents.initAppsFlyerEvents(this, getString(R.string.appflyer_key));
		JalrotraStats.init(this, JALROTRA_STATS_KEY, JALROTRA_APP_ID);
		PermissionManager.getInstance().requestPermissions(this);
		Jalrotra.connect(this, JALROTRA_APP_ID, null, this);
		// Runs last, after every helper above has been given this activity.
		queryPurchases();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Jalrotra.onResume();
	}

	@Override
	protected void onPause() {
		// Pause runs in the reverse order of resume: Jalrotra is paused before the activity's own
		// onPause, and resumed after it.
		Jalrotra.onPause();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// PermissionManager made the request in onCreate, so it needs the answer too; the method
		// name is spelled as PermissionManager declares it.
		PermissionManager.getInstance().onRequsetPermissiosResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FacebookHelper.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		FacebookHelper.getInstance().onDestroy();
		Jalrotra.onDestroy();
		super.onDestroy();
	}

	/**
	 * Billing and ad callbacks can arrive on any thread, but cocos2d-x runs Lua on the GL thread,
	 * so each call to the bridge is queued there.
	 */
	private void toLua(final String function, final String value) {
		runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(function, value);
			}
		});
	}

	@Override
	protected void queryInventoryStarted() {
		toLua("queryInventoryStarted", "");
	}

	@Override
	protected void queryInventoryFinished(boolean isSucceed) {
		// Lua receives the text "true" or "false".
		toLua("queryInventoryFinished", Boolean.toString(isSucceed));
	}

	@Override
	protected void querySkuDetailsFinished(List<ProductDetails> itemDetails, boolean isSucceed) {
		// Two products give, for example,
		// [{"productId":"gem_10","price":"$0.99"},{"productId":"gem_50","price":"$3.99"}]; on
		// failure the array stays empty.
		JSONArray items = new JSONArray();
		try {
			if (isSucceed) {
				for (ProductDetails details : itemDetails) {
					items.put(new JSONObject().put("productId", details.getProductId())
							.put("price", details.getOneTimePurchaseOfferDetails().getFormattedPrice()));
				}
			}
		} catch (JSONException e) {
			// A JSON error counts as a failed query, so Lua gets "" and never a partly built list.
			isSucceed = false;
		}
		toLua("querySkuDetailsFinished", isSucceed ? items.toString() : "");
	}

	@Override
	protected void buyItemFinishedOnline(String purchaseJson, String signature) {
		try {
			// The purchase goes in as a string, not as a nested object, so Lua gets it as escaped
			// text, e.g. {"purchase":"{\"orderId\":...}","signature":"..."}.
			toLua("buyItemFinishedOnline", new JSONObject().put("purchase", purchaseJson).put("signature", signature).toString());
		} catch (JSONException e) {
			// If the JSON cannot be built, nothing is sent to Lua for this purchase.
			e.printStackTrace();
		}
	}

	@Override
	protected void logPurchase(String id, String orderID) {
		// Both values go in one comma-joined string, e.g. "gem_10,order-7", which Lua has to
		// split.
		toLua("logPurchase", id + "," + orderID);
	}

	@Override
	public void onVideoReady() {
		// Lua asks Jalrotra.isVideoAdReady
	}

	@Override
	public void onVideoDismiss() {
		toLua("onVideoDismiss", "");
	}

	/**
	 * Both video events send an empty value, so Lua tells them apart only by the function name.
	 */
	@Override
	public void onVideoComplete() {
		toLua("onVideoComplete", "");
	}

	@Override
	public void onVideoError() {
		// Lua asks Jalrotra.isVideoAdReady
	}
}
