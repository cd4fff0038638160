package com.jalrotra.ad.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jalrotra.internal.utils.LogUtil;

/**
 * Interstitial backed by the Google Mobile Ads SDK. It is ready only while a loaded ad is held.
 */
public class AdmobInterstitial extends AdListener  implements IInterstitial {

	private InterstitialAd _ads;
	private Activity _activity;
	private static final String TAG = "AdmobInterstitial";
	private String ad_unit_id = "";
	
	@Override
	public String name() {
		return "admob";
	}

	public static AdmobInterstitial getInstance()
	{
		return InterstitialHolder.INSTANCE;
	}

	@Override
	public void init(Activity act, String id) {
		_activity = act;
		ad_unit_id = id;
		loadAd();
	}

	@Override
	public boolean isready() {
		// Ready only between a successful load and that ad's dismissal.
		return (_ads != null);
	}

	@Override
	public void show() {
		if (isready())
		{
			_ads.show(_activity);
		}
		else
		{
			LogUtil.d(TAG, "The ad was not ready.");
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAdClosed() {
		loadAd();
	}

	private static class InterstitialHolder
	{
		public static final AdmobInterstitial INSTANCE = new AdmobInterstitial();
	}

	@Override
	public void loadAd() {
		// Must run on the main thread. The coordinator reaches it through runOnUiThread.
		InterstitialAd.load(_activity, ad_unit_id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				_ads = interstitialAd;
				_ads.setFullScreenContentCallback(new FullScreenContentCallback() {

					@Override
					public void onAdDismissedFullScreenContent() {
						// An InterstitialAd can be shown only once, so dropping it makes isready()
						// false.
						if( _ads != null) {
							_ads = null;
						}
						LogUtil.d(TAG, "The ad was dismissed.");
						// Reloads through the coordinator, which loads every provider in the
						// sequence that is not ready.
						JalrotraInterstitial.getInstance().loadAd();
					}
				});

				LogUtil.d(TAG, "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				LogUtil.d(TAG, loadAdError.getMessage());
				// A failed load leaves this provider not ready. The coordinator's next showAd() or
				// loadAd() retries it.
				_ads = null;
			}
		});
	}

	public void onAdFailedToLoad( int errorCode ) {
		LogUtil.d(TAG, "onAdFailedToLoad " + errorCode);
	}

	public void onAdLeftApplication() {
		LogUtil.d(TAG, "onAdLeftApplication");

	}
 

	@Override
	public void onAdOpened() {
		LogUtil.d(TAG, "onAdOpened"); 

	}

	@Override
	public void onAdLoaded() {
		LogUtil.d(TAG, "onAdLoaded"); 

	}

}
