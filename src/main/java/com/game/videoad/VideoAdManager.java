/*
 * Singleton registry that keeps provider ad objects by integer key and tries them in the order of
 * _providers. preloadAds asks each listed provider that is not ready to preload, isVideoAdReady is
 * true if any listed one is ready, and showVideoAd shows only the first ready one; pause and
 * resume go to each listed provider.
 */
package com.game.videoad;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoAdManager {
	 public static VideoAdManager getInstance() {
	        return VideoAdManagerHolder.INSTANCE;
	    }
	 private static class VideoAdManagerHolder {
	        public static final VideoAdManager INSTANCE = new VideoAdManager();
	    }	 
	 private VideoAdManager() {
		 _videoManagers = new HashMap<Integer, AbstractVideoAd>();
		 _providers = new ArrayList<Integer>();
	}
	private HashMap<Integer, AbstractVideoAd> _videoManagers;
	private List<Integer> _providers;
	
	public void addVideoAd(Activity activity, int adKey, AbstractVideoAd videoManager, String appIDOrKey, VideoAdCallback callBack){
		// onCreate runs on registration, before the key is listed; registering a key twice
		// replaces its object but lists the key twice.
		_videoManagers.put(adKey, videoManager);
		videoManager.onCreate(activity, appIDOrKey, callBack);
		_providers.add(adKey);
	}

	public void setValidProviders(int [] providerIDList) {
		// Filters and reorders against the current list, so ids can only be dropped, not restored:
		// with [1,2,4], passing {4,9,1} gives [4,1] and warns on 9, and a later {2} warns and
		// leaves the list empty.
		List<Integer> oldIDs = new ArrayList<Integer>(_providers);
		_providers.clear();
		for(int id : providerIDList) {
			if(oldIDs.contains(id)) {				
				_providers.add(id);
			}
			else {
				Log.w("VideoAdManager", "provide id not exist, id = " + Integer.toString(id));
			}
		}
	}

	public void preloadAds()
	{
		for(Integer providerID : _providers) {
			preloadAd(providerID);
		}
	}
	
	private void preloadAd(int provider){
		AbstractVideoAd videoManager = _videoManagers.get(provider);
		if(videoManager != null && !videoManager.isAdReady()){
			videoManager.preload();
		}
	}
	
	public boolean isVideoAdReady()
	{
		for(Integer providerID : _providers) {
			AbstractVideoAd videoManager = _videoManagers.get(providerID);
			if(videoManager != null && videoManager.isAdReady())
				return true;
		}
		return false;
	}

	public void showVideoAd()
	{
		for(Integer providerID : _providers) {
			AbstractVideoAd videoManager = _videoManagers.get(providerID);
			if(videoManager != null && videoManager.isAdReady())
			{
				videoManager.showVideoAd();
				break;
			}
		}
	}
	
	public void onPause(){
		for(Integer providerID : _providers) {
			AbstractVideoAd videoManager = _videoManagers.get(providerID);
			if(videoManager != null)
				videoManager.onPause();
		}
	}

	public void onResume() {
		for(Integer providerID : _providers) {
			AbstractVideoAd videoManager = _videoManagers.get(providerID);
			if(videoManager != null)
				videoManager.onResume();
		}
	}	
}
