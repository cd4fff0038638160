/*
 * Connects the Tapjoy SDK through onCreate, then opens offer-wall placements on request and
 * reports the user's currency balance back through a caller-supplied callback. onCreate stores the
 * activity and callback in one shared instance, and it must run before showOfferWall, which reads
 * both. The connection finishes asynchronously, so showOfferWall does nothing until the connect
 * listener has set the connected flag. The start and stop hooks pass activity lifecycle events on
 * to the SDK.
 */
package com.game.offerwallnew;

import android.app.Activity;

import com.game.util.LogUtil;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJViewListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyOfferWallHelper {
	
	/**
	 * Lazy holder: the instance is built on the first getInstance call, and class initialization
	 * limits that creation to one thread.
	 */
	private static class Holder {
		public static final TapjoyOfferWallHelper INSTANCE = new TapjoyOfferWallHelper();
	}
	
	public static TapjoyOfferWallHelper getInstance() {
        return Holder.INSTANCE;
    }
	
	private Activity _activity = null;
	/**
	 * Set only by the connect listener, so it stays false until the SDK reports success, and it
	 * returns to false after a failure or a new onCreate.
	 */
	private boolean _tapjoyConnected = false;
	private TapjoyOfferWallCallback _offerWallCallback = null;
	
	public void onCreate(Activity activity, String appKey, final TapjoyOfferWallCallback callback) {
		
		_activity = activity;
		// Reset before connecting so that a repeated onCreate blocks the wall until the new
		// connection succeeds.
		_tapjoyConnected = false;
		_offerWallCallback = callback;
		
        // Tapjoy is about to connect...
		try{
	        Hashtable<String, String> connectFlags = new Hashtable<String, String>();
	        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
	
	        Tapjoy.connect(activity.getApplicationContext(), appKey, connectFlags, new TJConnectListener() {
	            public void onConnectFailure() {
	            	LogUtil.i("tapjoy", "tapjoy connect failed");
	            	_tapjoyConnected = false;
	            };
	
	            public void onConnectSuccess() {
	            	LogUtil.i("tapjoy", "tapjoy connect success");
	            	_tapjoyConnected = true;
	            };
	        });
	
	        // Add a view listener to check when the Offerwall is open and/or closed.
	        TJViewListener viewListener = new TJViewListener() {
	            // Each time the wall closes, the balance is read again because the user may have
	            // earned currency inside it; the captured callback parameter, not the field,
	            // receives the value.
	            public void onViewDidClose(int viewType) {
	            	LogUtil.i("tapjoy", "tapjoy view did close");
	            	
		         	// Check points for user.
		    		Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
		    			public void onGetCurrencyBalanceResponse(String currencyName, int currencyBalance) {
		    				LogUtil.i("tapjoy", "tapjoy get currency balance: " + currencyName + ", " + currencyBalance);
		    				
		    				callback.updateCurrencyBalance(currencyBalance);
		    			}

		    			// A failure is only logged, so the game keeps the last balance it showed.
		    			public void onGetCurrencyBalanceResponseFailure(String error) {
		    				LogUtil.i("tapjoy", "tapjoy get currency balance failed: " + error);
		    			}
		    		});
	            };
	
	            public void onViewDidOpen(int viewType) {
	            	LogUtil.i("tapjoy", "tapjoy view did open");
	            };
	
	            public void onViewWillClose(int viewType) {
	            	LogUtil.i("tapjoy", "tapjoy view is about to close");
	            };
	
	            public void onViewWillOpen(int viewType) {
	            	LogUtil.i("tapjoy", "tapjoy view is about to open");
	            };
	        };
	        
	        // Sets the listener to check the Offerwall views.
	        Tapjoy.setTapjoyViewListener(viewListener);
		}
		catch (Exception e) {
			// A setup exception is only printed, and the caller is not told.
			e.printStackTrace();
		}
	}
	
	public void onStart(Activity activity) {
		Tapjoy.onActivityStart(activity);
	}

	public void onStop(Activity activity) {
		Tapjoy.onActivityStop(activity);
	}
	
	public void showOfferWall(String placeName) {
		
		final String placementName = placeName;
		
		if (_tapjoyConnected) {
			// The placement is built and requested on the UI thread; every listener event below
			// hides the wait indicator shown here, whichever event arrives first.
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Fetch and show the Offerwall.
					_offerWallCallback.showWait();

					TJPlacement offerwallPlacement = new TJPlacement(_activity, placementName, new TJPlacementListener() {
						
						@Override
						public void onContentShow(TJPlacement placement) {
							_offerWallCallback.hideWait();
						}
						
						@Override
						public void onContentReady(TJPlacement placement) {
							placement.showContent();
							_offerWallCallback.hideWait();
						}
						
						@Override
						public void onContentDismiss(TJPlacement placement) {
							_offerWallCallback.hideWait();
						}
						
						@Override
						public void onRequestSuccess(TJPlacement placement) {
							_offerWallCallback.hideWait();
						}
						
						@Override
						public void onRequestFailure(TJPlacement placement, TJError error) {
							_offerWallCallback.hideWait();
						}
						
						@Override
						public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
							_offerWallCallback.hideWait();
						}
						
						@Override
						public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
							_offerWallCallback.hideWait();
						}
					});
					
					offerwallPlacement.requestContent();
					
				}
			});
		}
	}
}
