/*
 * Vungle-backed video ad singleton whose preload is empty, so readiness rests solely on the
 * publisher's isAdPlayable. The event listener turns SDK callbacks into the inherited adLoaded,
 * watchError, watchComplete and watchCancelled calls. onCreate must run first, since it
 * initializes the publisher with the key and registers that listener; showVideoAd then posts the
 * play call to the UI thread through _activity.
 */
package com.game.videoad;

import android.app.Activity;
import android.util.Log;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleManager extends AbstractVideoAd {

    public static VungleManager getInstance() {
        return VungleManagerHolder.INSTANCE;
    }

	final VunglePub vunglePub = VunglePub.getInstance();
	
	private final EventListener vungleListener = new EventListener()
    {
		// Per-view flag: cleared on each ad start and set from onVideoView, so onAdEnd can pick
		// completed or cancelled.
		private boolean _isCompletedView = false;

		@Override
	    public void onVideoView(boolean isCompletedView,  int watchedMillis,  int videoDurationMilliss){
			_isCompletedView = isCompletedView;
			Log.d("VungleVedio","ad viewed ...");
	    }
		
		@Override
	    public void onAdStart() {
			_isCompletedView = false;
			Log.d("VungleVedio","ad start ...");
	    }

		@Override
	    public void onAdUnavailable(String reason) {
			Log.d("VungleVedio","ad unavailable ...");
			watchError();
	    }

		@Override
	    public void onAdEnd(boolean wasCallToActionClicked) {
			if (_isCompletedView) {
				watchComplete();
			} else {
				watchCancelled();
			}
	    }

		@Override
	    public void onAdPlayableChanged(boolean isAdPlayable) {
			// Only a change to playable is reported; losing playability sends nothing.
			if(isAdPlayable) {
				adLoaded();
	        }
	    }
    };

	private VungleManager() {}

	@Override
	public void onCreate(Activity activity, String appIDOrKey,
			VideoAdCallback callBack) {
		super.onCreate(activity, appIDOrKey, callBack);
		vunglePub.init(activity, appIDOrKey);
		vunglePub.setEventListeners(vungleListener);
	}
	
	@Override
	public void showVideoAd() {
		_activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(isAdReady()) {
					vunglePub.playAd();	
		        }
			}
		});
	}

	private static class VungleManagerHolder {
        public static final VungleManager INSTANCE = new VungleManager();
    }
	
	@Override
	public void preload() {}

	@Override
	public boolean isAdReady() {
		return vunglePub.isAdPlayable();
	}

	@Override
	public void onPause() {
		vunglePub.onPause();
	}

	@Override
	public void onResume() {
		vunglePub.onResume();
	}	
}
