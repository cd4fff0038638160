package com.aldevik.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one Play BillingClient bound to PurchaseHelper's activity, and hands every purchase update
 * to a single listener.
 */
public class GooglePlayBillingHelper implements PurchasesUpdatedListener {

	public interface OnGPPurchaseFinishedListener {
		void onGPPurchaseFinished(BillingResult result, Purchase purchase);
	}

	public interface QuerySkuDetailsFinishedListener {
		void onQuerySkuDetailsFinished(BillingResult result, List<ProductDetails> itemDetails);
	}

	private static GooglePlayBillingHelper instance;

	private final PurchaseActivity activity;
	private final BillingClient billingClient;
	private boolean setupDone = false;
	private OnGPPurchaseFinishedListener purchaseListener;

	/**
	 * The helper of the activity that PurchaseHelper keeps; billing setup starts when it is first asked for.
	 */
	public static GooglePlayBillingHelper getInstance() {
		// A change of activity rebuilds the helper. The old client's connection is ended first, so
		// only the current activity's client stays connected.
		if (instance == null || instance.activity != PurchaseHelper.activity) {
			if (instance != null) {
				instance.billingClient.endConnection();
			}
			instance = new GooglePlayBillingHelper(PurchaseHelper.activity);
		}
		return instance;
	}

	private GooglePlayBillingHelper(PurchaseActivity activity) {
		this.activity = activity;
		// This helper is the client's listener, so purchases from the flow and from queries both
		// pass through onPurchasesUpdated.
		billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
		billingClient.startConnection(new BillingClientStateListener() {
			public void onBillingSetupFinished(BillingResult result) {
				// The flag is true only after an OK setup answer. Any other code or a disconnect
				// leaves it false.
				setupDone = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
			}

			public void onBillingServiceDisconnected() {
				setupDone = false;
			}
		});
	}

	public void setPurchaseListener(OnGPPurchaseFinishedListener listener) {
		purchaseListener = listener;
	}

	public boolean isSetupDone() {
		return setupDone;
	}

	/**
	 * The purchase listener must be set before any update arrives.
	 */
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		// A null list gives one call with a null purchase. An empty list gives no call at all.
		if (purchases == null) {
			purchaseListener.onGPPurchaseFinished(result, null);
			return;
		}
		for (Purchase purchase : purchases) {
			purchaseListener.onGPPurchaseFinished(result, purchase);
		}
	}

	/** Restores the purchases not yet consumed; they reach the purchase listener, then the activity hears the query ended. */
	public void queryPurchases() {
		QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
		billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
			public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
				// Restored purchases reach the listener only on OK. queryInventoryFinished follows
				// in every case, after them.
				boolean ok = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
				if (ok) {
					onPurchasesUpdated(result, purchases);
				}
				activity.queryInventoryFinished(ok);
			}
		});
	}

	/**
	 * Every id is queried as an in-app product, and the answer is passed on unchanged.
	 */
	public void querySkuDetailsAsync(final QuerySkuDetailsFinishedListener listener, List<String> ids) {
		List<QueryProductDetailsParams.Product> products = new ArrayList<QueryProductDetailsParams.Product>();
		for (String id : ids) {
			products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id)
					.setProductType(BillingClient.ProductType.INAPP).build());
		}
		billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
				new ProductDetailsResponseListener() {
					public void onProductDetailsResponse(BillingResult result, List<ProductDetails> details) {
						listener.onQuerySkuDetailsFinished(result, details);
					}
				});
	}

	/** Looks the product up, then starts Play's purchase flow for it with billId as the account id. */
	public void launchPurchaseFlow(final Activity from, final String id, final String billId) {
		List<String> ids = new ArrayList<String>();
		ids.add(id);
		querySkuDetailsAsync(new QuerySkuDetailsFinishedListener() {
			public void onQuerySkuDetailsFinished(BillingResult result, List<ProductDetails> itemDetails) {
				// On a non-OK answer or no details, no flow starts and no listener is told.
				if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || itemDetails.isEmpty()) {
					return;
				}
				List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<BillingFlowParams.ProductDetailsParams>();
				params.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(itemDetails.get(0)).build());
				billingClient.launchBillingFlow(from, BillingFlowParams.newBuilder()
						.setProductDetailsParamsList(params).setObfuscatedAccountId(billId).build());
			}
		}, ids);
	}

	/**
	 * Consuming by purchase token lets the same in-app product be bought again.
	 */
	public void consumeAsync(Purchase purchase) {
		billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
				new ConsumeResponseListener() {
					public void onConsumeResponse(BillingResult result, String purchaseToken) {
					}
				});
	}
}
