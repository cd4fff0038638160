// Stand-in for Google Play Billing (a billing service, not rebuilt). One Play account on this
// device: the products on sale (products.properties beside this file: id=price), the purchases it
// owns until they are consumed. It answers unpaid:
// a billing flow is cancelled unless a test's own call to payNextPurchase has paid for it.
// Answers reach their listeners through the main looper, as the real service's do; binding to the
// service takes CONNECT_MILLIS.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final Properties catalogue = new Properties();
    private static final List<Purchase> owned = new ArrayList<Purchase>();
    private static String nextPaidOrderId;

    static {
        try {
            catalogue.load(BillingClient.class.getResourceAsStream("products.properties"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test hook: the next billing flow is paid, under this order id. */
    public static void payNextPurchase(String orderId) {
        nextPaidOrderId = orderId;
    }

    /** Test hook: an account that owns nothing. */
    public static void reset() {
        owned.clear();
        nextPaidOrderId = null;
    }

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }
        public Builder enablePendingPurchases() { return this; }
        /**
         * No checks here; the real build throws unless a listener is set and pending purchases are
         * enabled.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }

    public boolean isReady() {
        return ready;
    }

    public static final long CONNECT_MILLIS = 100;

    /**
     * This stub never calls onBillingServiceDisconnected; the real client does when the service
     * drops.
     */
    public void startConnection(final BillingClientStateListener listener) {
        handler.postDelayed(new Runnable() {
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        }, CONNECT_MILLIS);
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> details = new ArrayList<ProductDetails>();
        for (QueryProductDetailsParams.Product product : params.products) {
            String price = catalogue.getProperty(product.productId);
            if (price != null) {
                details.add(new ProductDetails(product.productId, product.productType, price));
            }
        }
        handler.post(new Runnable() {
            public void run() {
                listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails details = params.productDetailsParams.get(0).productDetails;
        final String orderId = nextPaidOrderId;
        nextPaidOrderId = null;
        final List<Purchase> purchases = new ArrayList<Purchase>();
        int code = BillingResponseCode.USER_CANCELED;
        if (orderId != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", orderId);
                json.put("productId", details.getProductId());
                json.put("purchaseToken", "token-" + orderId);
                json.put("obfuscatedAccountId", params.obfuscatedAccountId);
                json.put("purchaseTime", System.currentTimeMillis());
                // Here the signature is a fixed word; Play signs real purchases so they verify
                // with the app's public key.
                Purchase purchase = new Purchase(json.toString(), "unsigned");
                owned.add(purchase);
                purchases.add(purchase);
                code = BillingResponseCode.OK;
            } catch (JSONException e) {
                code = BillingResponseCode.ERROR;
            }
        } else {
            System.out.println("billing: " + details.getProductId() + " not paid");
        }
        final BillingResult result = new BillingResult(code);
        handler.post(new Runnable() {
            public void run() {
                purchasesListener.onPurchasesUpdated(result, purchases.isEmpty() ? null : purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                owned.remove(purchase);
                code = BillingResponseCode.OK;
                break;
            }
        }
        final BillingResult result = new BillingResult(code);
        handler.post(new Runnable() {
            public void run() {
                listener.onConsumeResponse(result, params.purchaseToken);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<Purchase>(owned);
        handler.post(new Runnable() {
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
            }
        });
    }

    /** What the account owns now (for tests). */
    public static List<Purchase> ownedPurchases() {
        return new ArrayList<Purchase>(owned);
    }
}
