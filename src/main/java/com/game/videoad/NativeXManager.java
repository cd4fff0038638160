/*
 * Adapts the NativeX monetization SDK to the rewarded-video base class and acts as its own
 * session, ad-event and reward listener. onCreate opens a session; a successful session triggers
 * preload for the current placement name, so setPlacement must be called before that happens. Ad
 * events drive the ready flag: a fetch sets it and reports a load, while a dismissal, a completion
 * or an error clears it, and a dismissal also fetches the next ad. A redeemed reward is reported
 * as a completed watch.
 */
package com.game.videoad;

import android.app.Activity;
import android.util.Log;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

public class NativeXManager extends AbstractVideoAd implements OnAdEventV2, SessionListener, RewardListener {

	private static class NativeXManagerHolder {
		public static final NativeXManager INSTANCE = new NativeXManager();
	}
	
	/**
	 * Set in adIsAvailable, which onEvent calls on FETCHED, so isAdReady stays false until an ad
	 * has arrived.
	 */
	private Boolean _isReady = false;
	private String _placementName = "";
	
	public void setPlacement(String name) {
		_placementName = name;
	}
	
	public static NativeXManager getInstance() {
		return NativeXManagerHolder.INSTANCE;
	}
	
	@Override
	public void onCreate(Activity activity, String appID, VideoAdCallback callback) {
		super.onCreate(activity, appID, callback);
		MonetizationManager.createSession(_activity.getApplicationContext(), appID, this);
		MonetizationManager.setRewardListener(this);
	}
	
	@Override
	public void showVideoAd() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isAdReady()) {
					MonetizationManager.showReadyAd(_activity, _placementName, NativeXManager.getInstance());
				}
			}
		});
	}
	
	@Override
	public void preload() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skips the fetch when the SDK already holds a ready ad for this placement.
				if (!MonetizationManager.isAdReady(_placementName)) {
					MonetizationManager.fetchAd(_activity, _placementName, NativeXManager.getInstance());
				}
			}
		});
	}
	
	@Override
	public boolean isAdReady() {
		return _isReady;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onRedeem(RedeemRewardData rewardData) {
		watchComplete();
	}

	@Override
	public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String message) {
		if (success) {
			System.out.println("create session successful!");
			preload();
		}
		else {
			System.out.println("Oh no! Something isn't set up correctly - re-read the documentation or ask customer support for help https://selfservice.nativex.com/Help");
		}
	}

	@Override
	public void onEvent(AdEvent event, AdInfo adInfo, String message) {
		switch (event) {
		case FETCHED:
			adIsAvailable(adInfo.getPlacement());
			break;

		case DISMISSED:
			_isReady = false;
			adIsNotAvailable(adInfo.getPlacement());
			// Requests the next ad right away so that another one is ready for the next show.
			MonetizationManager.fetchAd(_activity, adInfo.getPlacement(), this);
			break;
			
		case VIDEO_COMPLETED:
			_isReady = false;
			break;
			
		case ERROR:
			System.out.println("Error: " + message);
			// An error is reported as a failed watch and also clears readiness.
			watchError();
			_isReady = false;
			break;
			
		default:
			break;
		}
	}

	public void adIsNotAvailable(String placement) {
		Log.d("SampleApp", "Ad is not available for placement: " + placement);
	}

	public void adIsAvailable(String placement) {
		Log.d("SampleApp", "Ad for placement ready: " + placement);
		_isReady = true;
		adLoaded();
	}
}
