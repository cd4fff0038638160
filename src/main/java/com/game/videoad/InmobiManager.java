/*
 * Runs InMobi rewarded interstitials as one shared provider. onCreate initializes the SDK with the
 * stored key. Each preload builds a fresh interstitial with listeners that report load, failure,
 * reward and dismissal through the shared callback. showVideoAd shows the ad only once its state
 * is READY.
 */
package com.game.videoad;

import android.app.Activity;

import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMIncentivisedListener;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.Map;

public class InmobiManager extends AbstractVideoAd{
	
	private static class InmobiManagerHolder {
		public static final InmobiManager INSTANCE = new InmobiManager();
	}
	
	public static InmobiManager getInstance() {
		return InmobiManagerHolder.INSTANCE;
	}
	
	private IMInterstitial _rewardedAd;
	/**
	 * Set when the reward arrives, so a dismissal after a reward does not also report a
	 * cancellation; preload clears it for each new ad.
	 */
	private boolean _incentCompleted;
	
	@Override
	public void onCreate(Activity activity, String appIDOrKey, VideoAdCallback callback) {
		super.onCreate(activity, appIDOrKey, callback);
		InMobi.initialize(activity, _appIDOrKey);
	}

	@Override
	public void preload() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				_incentCompleted = false;
				// Every preload replaces any earlier interstitial with a new one, and isAdReady
				// and showVideoAd then use only the new one.
				_rewardedAd = new IMInterstitial(_activity, _appIDOrKey);
				_rewardedAd.setIMInterstitialListener(new IMInterstitialListener()
				{

					@Override
					public void onShowInterstitialScreen(IMInterstitial ad)
					{
						System.err.println("onShowInterstitialScreen");
					}

					@Override
					public void onLeaveApplication(final IMInterstitial ad)
					{
						System.err.println("onLeaveApplication");
					}

					@Override
					public void onDismissInterstitialScreen(final IMInterstitial ad)
					{
						// Closing the ad before onIncentCompleted fires counts as a cancellation.
						if (!_incentCompleted) {
							watchCancelled();
						}
						System.err.println("onDismissInterstitialScreen");
					}

					@Override
					public void onInterstitialLoaded(final IMInterstitial ad)
					{

						adLoaded();
						System.err.println("onInterstitialLoaded");
					}

					@Override
					public void onInterstitialInteraction(final IMInterstitial ad,
							final Map<String, String> map)
					{
						System.err.println("onInterstitialInteraction");
					}

					@Override
					public void onInterstitialFailed(final IMInterstitial ad,
							final IMErrorCode error)
					{
						System.err.println("onInterstitialFailed");
						// The failure code reported is the error enum's ordinal, its position in
						// the declaration.
						_callBack.adLoadedFail(error.ordinal());

					}
				});
				_rewardedAd.setIMIncentivisedListener(new IMIncentivisedListener()
				{
					@Override
					public void onIncentCompleted(final IMInterstitial ad,
							final Map<Object, Object> rewards)
					{
						_incentCompleted = true;
						watchComplete();
						System.err.println("onIncentCompleted");
					}
				});
				_rewardedAd.loadInterstitial();
			}
		});
	}		
	
	@Override
	public boolean isAdReady() {
		// Null before the first preload, which counts as not ready.
		return _rewardedAd != null && _rewardedAd.getState() == IMInterstitial.State.READY;
	}

	@Override
	public void showVideoAd() {
		_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (isAdReady()) {
					_rewardedAd.show();
				}
			}
		});
	}
}
