/*
 * Wraps AppLovin's incentivized interstitial as one shared rewarded-video provider. onCreate
 * initializes the SDK and creates the ad object; preload and showVideoAd then post their work to
 * the UI thread and report back through the shared callback. A preload ends in adLoaded, or in
 * adLoadedFail with the SDK error code. A shown ad reports a verified reward as complete, and a
 * failed validation or a declined view as cancelled.
 */
package com.game.videoad;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

public class AppLovinManager extends AbstractVideoAd{

	
	private static class AppLovinManagerHolder {
		public static final AppLovinManager INSTANCE = new AppLovinManager();
	}
	
	private AppLovinManager() {
		
	}
	
	public static AppLovinManager getInstance() {
		return AppLovinManagerHolder.INSTANCE;
	}
	
	/**
	 * Null until onCreate, and isAdReady treats null as not ready.
	 */
	private AppLovinIncentivizedInterstitial _myIncentInter;
	
	@Override
	public void onCreate(Activity activity, String appID, VideoAdCallback callback) {
		super.onCreate(activity, appID, callback);
		AppLovinSdk.initializeSdk(activity);
		_myIncentInter = AppLovinIncentivizedInterstitial.create(_activity);
	}
	
	@Override
	public boolean isAdReady() {
		return _myIncentInter != null && _myIncentInter.isAdReadyToDisplay();
	}
	
	@Override
	public void showVideoAd() {
		_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Readiness is checked again on the UI thread, so a call made before the ad loads
				// only logs and shows nothing.
				if (isAdReady()) {
					System.out.println("is ready true");
					AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
						@Override
						public void adDisplayed(AppLovinAd ad) {
							System.out.println("adDisplayed");
						}
						
						@Override
						public void adHidden(AppLovinAd ad) {
							// Hiding is reported apart from the reward outcome, which arrives
							// through the reward listener.
							_callBack.adVideoHidden();
							System.out.println("adHidden");
						}
					};
					
					AppLovinAdVideoPlaybackListener adVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
						
						@Override
						public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
							// Passes on whether the video was watched to the end; the percentage
							// viewed is dropped.
							_callBack.videoPlaybackEnded(fullyWatched);
						}
						
						@Override
						public void videoPlaybackBegan(AppLovinAd ad) {
							
							
						}
					};
					
					AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener() {
						
						@Override
						public void validationRequestFailed(AppLovinAd ad, int errorCode) {
							// -500: server timeout, -600: user closed the video
							if (errorCode == -500) {
								System.err.println("server time out");
							}
							else if (errorCode == -600) {
								System.err.println("user close video");
							}
							else {
								System.err.println("wait abit");
							}
							// Every validation failure, whatever its code, is reported as a
							// cancelled watch.
							watchCancelled();
						}
						
						@Override
						public void userRewardVerified(AppLovinAd ad, Map response) {
							System.err.println("user reward verified");
							watchComplete();
						}
						
						// Rejected and over-quota results are only logged, so the callback gets
						// neither a completion nor a cancellation for them.
						@Override
						public void userRewardRejected(AppLovinAd ad, Map response) {
							System.err.println("user rejected");
						}
						
						@Override
						public void userOverQuota(AppLovinAd ad, Map response) {
							System.err.println("user over quota");
						}
						
						@Override
						public void userDeclinedToViewAd(AppLovinAd ad) {
							System.err.println("user decline to view ad");
							watchCancelled();
						}
					};
					
					_myIncentInter.show(_activity, adRewardListener, adVideoPlaybackListener, adDisplayListener);
				}
				else {
					System.out.println("is ready false");
				}
			}
		});
	}
	
	@Override
	public void preload() {
		_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (_myIncentInter != null) {
					// Load results come back through this listener: success goes to adLoaded, and
					// a failure passes the SDK error code to adLoadedFail.
					_myIncentInter.preload(new AppLovinAdLoadListener() {
						
						@Override
						public void failedToReceiveAd(int errorCode) {
							System.err.println("fail to receive ad errorcode = " + errorCode);
							_callBack.adLoadedFail(errorCode);
						}
						
						@Override
						public void adReceived(AppLovinAd ad) {
							System.err.println("ad received");
							adLoaded();
						}
					});
				}
			}
		});
	}
}
