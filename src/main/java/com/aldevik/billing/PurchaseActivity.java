/*
 * Abstract activity base that runs Google Play Billing through the GooglePlayBillingHelper
 * singleton and hands results to subclass hooks. onCreate registers a purchase listener whose
 * successful results go to buyItemFinished. Purchase and product-detail queries run only once
 * helper setup is done; otherwise they are retried after a 5-second delay while a countdown allows
 * it. Purchases stored in mPurchaseMap are later returned or consumed only when the caller's token
 * matches the stored one. A purchase attempt before setup is done shows a dialog with a localized
 * help link instead.
 */
package com.aldevik.billing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.aldevik.dreampet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class PurchaseActivity extends Cocos2dxActivity {
	/**
	 * Purchases awaiting online confirmation, keyed by product id; a newer purchase of the same id
	 * replaces the older entry.
	 */
	protected Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();
	
	/**
	 * Each call made before setup is done passes the current value and then decrements it; a retry
	 * is scheduled only when the value passed is not zero.
	 */
	private int retryInitPurchaseCount = 5;
	private int retryGetSkuDetailsCount = 5;
	
	public PurchaseActivity() {
		// Runs at construction, so PurchaseHelper gets the activity before any lifecycle callback.
		PurchaseHelper.init(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GooglePlayBillingHelper helper = GooglePlayBillingHelper.getInstance();
		helper.setPurchaseListener(mPurchaseFinishedListener);
	}

	@Override
	protected void onDestroy() {
		mPurchaseMap.clear();
		super.onDestroy();
	}

	protected void confirmPurchase (final Purchase purchase) {
		GooglePlayBillingHelper helper = GooglePlayBillingHelper.getInstance();
		helper.consumeAsync(purchase);
	}
	
	
	public void confirmPurchaseOnline(String id, String token) {
		// The purchase is consumed only when the id is stored and its token equals the given
		// token; otherwise the call does nothing.
		Purchase purchase = mPurchaseMap.get(id);
		if (purchase == null) {
			return;
		}

		if (!purchase.getPurchaseToken().equals(token)) {
			return;
		}
		
		GooglePlayBillingHelper helper = GooglePlayBillingHelper.getInstance();
		helper.consumeAsync(purchase);
		// Removing the entry makes a repeated call with the same id a no-op.
		mPurchaseMap.remove(id);
	}
	
	/**
	 * Uses the same id-and-token check as confirmPurchaseOnline but neither consumes nor removes
	 * the entry.
	 */
	public Purchase getPurchaseOnline(String id, String token) {
		Purchase purchase = mPurchaseMap.get(id);
		if (purchase == null) {
			return null;
		}

		if (!purchase.getPurchaseToken().equals(token)) {
			return null;
		}
		
		return purchase;
	}
	
	private void retryInitPurchase(int retryCount) {
		if (retryCount == 0) {
			return;
		}

		// The Handler is bound to the calling thread's looper; after 5000 ms queryPurchases runs
		// again and rechecks setup.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				queryPurchases();
			}

		}, 1000*5);
	}
	
	protected void queryPurchases() {
		DataProvider.init(this);

		GooglePlayBillingHelper helper = GooglePlayBillingHelper.getInstance();
		if (helper.isSetupDone() == true) {
			// The subclass is told the query started before the helper begins it.
			queryInventoryStarted();
			helper.queryPurchases();
		}else {
			retryInitPurchase(retryInitPurchaseCount);
			retryInitPurchaseCount--;
		}
	}
	
	private GooglePlayBillingHelper.QuerySkuDetailsFinishedListener mGetSkuDetailsListener = new GooglePlayBillingHelper.QuerySkuDetailsFinishedListener() {
		public void onQuerySkuDetailsFinished(BillingResult result, final List <ProductDetails> itemDetails) {
			if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
				// On failure the subclass receives a null list, so querySkuDetailsFinished must
				// accept null.
				querySkuDetailsFinished(null, false);
				return;
			}
			
			querySkuDetailsFinished(itemDetails, true);
		}
	};
	
	protected abstract void queryInventoryStarted();
	protected abstract void queryInventoryFinished(boolean isSucceed);
	protected abstract void querySkuDetailsFinished(List <ProductDetails> itemDetails, boolean isSucceed);
	protected abstract void buyItemFinished(Purchase purchase);
	protected abstract void logPurchase(String id, String orderID);

	/**
	 * Retries querySkuDetails after 5 seconds unless retryCount has reached 0.
	 */
	protected void retryQuerySkuDetails(int retryCount, final ArrayList <String> idArray) {
		if (retryCount == 0) {
			return;
		}

		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				querySkuDetails(idArray);
			}

		}, 1000*5);
	}
	
	protected void querySkuDetails(final ArrayList <String> idArray) {
		GooglePlayBillingHelper helper = GooglePlayBillingHelper.getInstance();
		if(helper.isSetupDone() == true) {
			helper.querySkuDetailsAsync(mGetSkuDetailsListener, idArray);
		}else {
			retryQuerySkuDetails(retryGetSkuDetailsCount, idArray);
			retryGetSkuDetailsCount--;
		}
	}

	/**
	 * Purchase listener for single-time purchases. Called when a purchase is completed.
	 */
	protected GooglePlayBillingHelper.OnGPPurchaseFinishedListener mPurchaseFinishedListener = new GooglePlayBillingHelper.OnGPPurchaseFinishedListener() {
		public void onGPPurchaseFinished(BillingResult result, Purchase purchase) {
			if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
				// Any non-OK result returns without reaching the subclass, so buyItemFinished sees
				// only successful purchases.
				return;
			}			
			buyItemFinished(purchase);
		}
	};
	
	public void buyItemInMainThread(String id, String billId) {
		try {
			GooglePlayBillingHelper helper = GooglePlayBillingHelper.getInstance();
			if (helper.isSetupDone() == false) {
				// Before setup is done no purchase flow starts; the user gets the
				// billing-not-supported dialog instead.
				alertBillingNotSupport();
				return;
			}
			
			helper.launchPurchaseFlow(this, id, billId);
		}catch (Exception error) {
		}
	}
	
	void alertBillingNotSupport () {
		final Uri helpUri = Uri.parse(replaceLanguageAndRegion(getString(R.string.help_url)));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.billing_not_supported_title));
		builder.setMessage(getString(R.string.billing_not_supported_message));
		// The dialog can only be dismissed by one of its buttons.
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, null);
		builder.setNegativeButton(R.string.learn_more,
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {
						// Showing More Info to the user
						Intent helpIntent = new Intent(
								Intent.ACTION_VIEW,
								helpUri);
						startActivity(helpIntent);
					}
				});
		builder.create().show();
	}
	
	/**
	 * Replaces every %lang% and %region% with the default locale's lowercase language and country;
	 * for example, with locale en_US, "x?l=%lang%&r=%region%" becomes "x?l=en&r=us".
	 */
	private String replaceLanguageAndRegion(String str) {
		
		if (str.contains("%lang%") == true || str.contains("%region%") == true) {
			Locale locale = Locale.getDefault();
			String language = locale.getLanguage().toLowerCase();

			String region = locale.getCountry().toLowerCase();

			str = str.replace("%lang%", language);
			str = str.replace("%region%", region);
		}

		return str;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// The touch is reported to the touch-detection utility before normal dispatch.
		DetectTouchUtils.activityOnTouch("org.coco2dx", motionEvent);
        return super.dispatchTouchEvent(motionEvent);
	}
}
