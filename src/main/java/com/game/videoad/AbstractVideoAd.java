/*
 * Base class for rewarded-video providers. onCreate stores the activity, key and callback that
 * subclasses use, and the protected helpers turn provider events into a single callback with a
 * watch-state constant. onCreate must run first, because the helpers dereference the stored
 * callback.
 */
package com.game.videoad;

import android.app.Activity;

public abstract class AbstractVideoAd {
	protected Activity _activity = null;
	protected String _appIDOrKey = null;
	protected VideoAdCallback _callBack = null;
	
	public AbstractVideoAd() {}
	
	public void onCreate(Activity activity, String appIDOrKey, VideoAdCallback callback) {
		_activity = activity;
		_callBack = callback;
		_appIDOrKey = appIDOrKey;
	}
	
	public void onPause() {}
	public void onResume() {}
	
	protected void adLoaded() {
		_callBack.adLoaded();
	}
	
	protected void watchComplete() {
		_callBack.watchComplete(VideoConstants.WATCH_STATE_COMPLETE);
	}
	
	protected void watchError() {
		_callBack.watchComplete(VideoConstants.WATCH_STATE_ERROR);
	}
	
	protected void watchCancelled() {
		_callBack.watchComplete(VideoConstants.WATCH_STATE_CANCELLED);
	}
	
	public abstract boolean isAdReady();
	public abstract void showVideoAd();
	public abstract void preload();
}
