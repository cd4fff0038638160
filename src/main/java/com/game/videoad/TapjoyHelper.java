/*
 * Rewarded video and offerwall support on Tapjoy, kept as one lazily created singleton. onCreate
 * starts an asynchronous connect whose listener sets _tapjoyConnected; preload builds and requests
 * a video placement on the UI thread, and its listeners report readiness through adLoaded and, on
 * dismissal, watchComplete or watchCancelled depending on whether the video finished. isAdReady
 * and showVideoAd need a connection plus a ready placement, while onResume, onPause, showOfferWall
 * and setUserID do nothing until connected.
 */
package com.game.videoad;

import android.app.Activity;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyHelper extends AbstractVideoAd {
	
    /**
     * The holder class is only loaded on the first call here, so the instance is created lazily
     * and once, by class-initialization rules rather than locks.
     */
    public static TapjoyHelper getInstance() {
        return TapjoyHelperHolder.INSTANCE;
    }

	private TJPlacement _directPlayPlacement;
	private TJPlacement _offerwallPlacement;
	/**
	 * Set by the connect listener and reset at the start of onCreate; it gates readiness,
	 * lifecycle calls, the offerwall and setUserID.
	 */
	private boolean _tapjoyConnected;
	/**
	 * True once the current placement reports onVideoComplete; read on dismissal to tell a
	 * finished view from a cancelled one.
	 */
	private boolean _videoCompleted;

	@Override
	public void onCreate(Activity activity, String appIDOrKey,
			VideoAdCallback callBack) {
		super.onCreate(activity, appIDOrKey, callBack);

        // Cleared before connecting, so readiness reads false until onConnectSuccess fires; an
        // exception thrown by connect is printed and leaves it false.
        _tapjoyConnected = false;
        try {
            Hashtable<String, String> connectFlags = new Hashtable<>();
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
            connectFlags.put("TJC_OPTION_DISABLE_PERSISTENT_IDS", "true");
            Tapjoy.connect(activity.getApplicationContext(), appIDOrKey, connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    _tapjoyConnected = true;
                }

                @Override
                public void onConnectFailure() {
                    _tapjoyConnected = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void preload() {
        // Runs on the UI thread; each call replaces _directPlayPlacement with a fresh placement.
        _activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                _directPlayPlacement =
                    new TJPlacement(_activity, "video_unit", new TJPlacementListener() {
                        @Override
                        public void onRequestSuccess(TJPlacement tjPlacement) {
                        }

                        @Override
                        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                        }

                        @Override
                        public void onContentReady(TJPlacement tjPlacement) {
                            adLoaded();
                        }

                        @Override
                        public void onContentShow(TJPlacement tjPlacement) {
                        }

                        @Override
                        public void onContentDismiss(TJPlacement tjPlacement) {
                            // Relies on onVideoComplete having set _videoCompleted for this
                            // placement before the dismissal arrives.
                            if (_videoCompleted) {
                                watchComplete();
                            } else {
                                watchCancelled();
                            }
                        }

                        @Override
                        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
                        }

                        @Override
                        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
                        }
                    });
                // Cleared before the request so a completion flag from an earlier video cannot
                // mark the new one as watched.
                _videoCompleted = false;
                _directPlayPlacement.setVideoListener(new TJPlacementVideoListener() {
                    @Override
                    public void onVideoStart(TJPlacement tjPlacement) {
                    }

                    @Override
                    public void onVideoError(TJPlacement tjPlacement, String s) {
                    }

                    @Override
                    public void onVideoComplete(TJPlacement tjPlacement) {
                        _videoCompleted = true;
                    }
                });
                _directPlayPlacement.requestContent();
            }
        });
    }

    public boolean isConnected() {
        return _tapjoyConnected;
    }
	
	@Override
	public boolean isAdReady() {
		// Checked in order; the null test keeps isContentAvailable from being called before the
		// first preload's runnable has run.
		return _tapjoyConnected && _directPlayPlacement != null && _directPlayPlacement.isContentAvailable() && _directPlayPlacement.isContentReady();
	}

	@Override
	public void showVideoAd() {
        _activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                // Readiness is checked again on the UI thread, since it may have changed after the
                // call was queued.
                if(isAdReady()) {
                    _directPlayPlacement.showContent();
                }
            }
        });
    }

	private static class TapjoyHelperHolder {
        public static final TapjoyHelper INSTANCE = new TapjoyHelper();
    }	

	@Override
	public void onResume() {
		if(_tapjoyConnected)
            Tapjoy.onActivityStart(_activity);
	}

	@Override
	public void onPause() {
        if(_tapjoyConnected)
            Tapjoy.onActivityStop(_activity);
	}

	public void showOfferWall() {
        if(_tapjoyConnected) {
            _activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    _offerwallPlacement = new TJPlacement(_activity, "offerwall_unit", new TJPlacementListener() {
                        @Override
                        public void onRequestSuccess(TJPlacement tjPlacement) {
                        }

                        @Override
                        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                        }

                        @Override
                        public void onContentReady(TJPlacement tjPlacement) {
                            // The offerwall shows itself as soon as its content is ready; every
                            // showOfferWall call builds a new placement.
                            tjPlacement.showContent();
                        }

                        @Override
                        public void onContentShow(TJPlacement tjPlacement) {
                        }

                        @Override
                        public void onContentDismiss(TJPlacement tjPlacement) {
                        }

                        @Override
                        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
                        }

                        @Override
                        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
                        }
                    });
                    _offerwallPlacement.requestContent();
                }
            });
        }
    }

    public void setUserID(final String uid) {
        // An id set before the connect succeeds is dropped, not queued.
        if(_tapjoyConnected) {
            Tapjoy.setUserID(uid);
        }
    }

    public boolean isTapjoyConnected() {
        return _tapjoyConnected;
    }
}
