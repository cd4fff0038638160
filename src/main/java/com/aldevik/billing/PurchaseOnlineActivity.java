/*
 * On each completed purchase with at least one product, the purchase is stored under its first
 * product id, and its original JSON and signature are passed to the online hook. logPurchase runs
 * only when the data provider accepts the order id.
 */
package com.aldevik.billing;

import android.view.MotionEvent;

import com.android.billingclient.api.Purchase;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.List;

public abstract class PurchaseOnlineActivity extends PurchaseActivity {
	protected abstract void buyItemFinishedOnline(String id, String billId);

	public void buyItemFinished(Purchase purchase) {
		List<String> _products = purchase.getProducts();
		
		if (_products.size() > 0) {
			String productId = _products.get(0);
			// Storing it here lets confirmPurchaseOnline later consume it by product id and token.
			mPurchaseMap.put(productId, purchase);
			buyItemFinishedOnline(purchase.getOriginalJson(), purchase.getSignature());
			DataProvider _P = DataProvider.getDP();
			String orderId = purchase.getOrderId();
			if(_P.checkBillID(purchase.getOrderId())) {
				productId = _products.get(0);
				logPurchase(productId,orderId);
			}
		}
	}
	
	
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		DetectTouchUtils.activityOnTouch("org.coco2dx", motionEvent);
        return super.dispatchTouchEvent(motionEvent);
     }
}
