package com.jalrotra.ad.interstitial;

import android.app.Activity;

/**
 * One ad provider. name() is the key matched against the show sequence.
 */
public interface IInterstitial {
	public void init(Activity act, String id);
	public boolean isready();
	public void loadAd();
	public void show();
	public String name();
}
