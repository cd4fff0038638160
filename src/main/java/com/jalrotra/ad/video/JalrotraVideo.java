/*
 * Singleton that drives the registered rewarded-video networks in the order named by _sequence. It
 * loads any network that is not ready, shows the first ready one, and answers readiness queries.
 * init registers the AdMob network under its name. addAd hands a network its ad unit and makes
 * _videoAdListener its listener, and that wrapper forwards events to the app's listener. For
 * online games, playback is also gated by the server: checkVideoLimit sends a check_video request
 * whose reply sets _videoAllowed, and each completed video reports video_complete and checks
 * again. The isReady queries return false until checkVideoLimit has allowed video.
 */
package com.jalrotra.ad.video;

import android.app.Activity;
import android.util.Log;

import com.jalrotra.Jalrotra;
import com.jalrotra.internal.net.JalrotraRequestController;
import com.jalrotra.internal.net.SimpleHttpObserver;
import com.jalrotra.internal.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class JalrotraVideo {

    private static final String TAG = "JalrotraVideo";

    private Activity _activity;
    private String _packageName;
    private String _appId;
    private VideoAdListener _listener;

    /**
     * The order in which networks are tried. Names with no entry in _videoAds are skipped.
     */
    private volatile String[] _sequence = { "admob_video" };

    private HashMap<String, AbstractVideoAd> _videoAds = null;

    /**
     * Stays false until checkVideoLimit allows video or the server reply permits it. It is also
     * written from the HTTP callback.
     */
    private boolean _videoAllowed = false;
    /**
     * Set only once a check request is actually sent, so an online game without a user id keeps
     * retrying on later calls.
     */
    private boolean _initChecked = false;

    public static JalrotraVideo getInstance(){

        return JalrotraVideoHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily and once.
     */
    private static class JalrotraVideoHolder {
        public static final JalrotraVideo INSTANCE = new JalrotraVideo();
    }

    public void init(Activity activity, String packageName, String appId, VideoAdListener listener) {
        // A repeat call with the same activity does nothing. A different activity rebuilds the
        // map, which discards networks already set up through addAd.
        if (_videoAds != null && _activity == activity) {
            return;
        }

        _activity = activity; _packageName = packageName; _appId = appId; _listener = listener;

        _videoAds = new HashMap<String, AbstractVideoAd>();

        // admob rewarded video ad
        try {
            // Any Throwable from building the AdMob network, including linkage errors, is
            // swallowed and leaves the map without that entry.
            AbstractVideoAd videoAd = new admobVideoAd();
            _videoAds.put(videoAd.name(), videoAd);

        } catch (Throwable e) {  }
    }


    /**
     * Requires init to have run, because the map and activity are dereferenced. Unknown names are
     * ignored. The network receives _videoAdListener rather than the caller's listener, so
     * completions also reach the server reporting.
     */
    public void addAd(String adName, final String id, final String limitedPlacement) {
        final AbstractVideoAd ad = _videoAds.get(adName);
        Log.d(TAG, adName);
        if (ad == null) return;
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                ad.init(_activity, id, limitedPlacement, _videoAdListener);
            }
        });
    }

    public void addAd(String adName, final String id) {
        addAd(adName, id, "");
    }

    public void loadAd(boolean isLimited) {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Every network in _sequence that is not yet ready is asked to load. An
                    // exception is logged and stops the remaining networks.
                    for (String videoAdName : _sequence) {
                        AbstractVideoAd videoAd = _videoAds.get(videoAdName);
                        if (videoAd != null && !videoAd.isReady()) {
                            videoAd.loadAd();
                        }
                    }
                } catch(Exception e) {
                    LogUtil.e(TAG, "load video ad exception" , e);
                }
            }
        });

    }

    public void showAd(final boolean isLimited) {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Walks the sequence in order. A network that is not ready is told to load and
                    // the walk moves on, and the first ready one ends the walk. For example, with
                    // the sequence {"x", "admob_video"}, "x" is skipped because it has no map
                    // entry, and a ready AdMob ad is then shown.
                    for (String videoAdName : _sequence) {
                        AbstractVideoAd videoAd = _videoAds.get(videoAdName);

                        if (videoAd != null) {
                            if (videoAd.isReady()) {

                                if (isLimited) {
                                    if (videoAd.isLimitedReady()) {
                                        videoAd.showLimited();
                                        LogUtil.d(TAG, "show limited video " + videoAdName);
                                    }
                                    else {
                                        LogUtil.d(TAG, "limited video " + videoAdName + " capped");
                                    }
                                }
                                else {
                                    videoAd.show();
                                    LogUtil.d(TAG, "show video " + videoAdName);
                                }

                                // The walk stops at the first ready network even when its limited
                                // variant is capped, so a capped network blocks the ones after it
                                // and nothing is shown.
                                break;

                            }
                            else {
                                videoAd.loadAd();
                            }
                        }
                    }
                } catch(Exception e) {
                    LogUtil.e(TAG, "show video ad exception" , e);
                }
            }
        });


    }

    public void showAdWithPlacement(final String placement) {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    for (String videoAdName : _sequence) {
                        AbstractVideoAd videoAd = _videoAds.get(videoAdName);

                        if (videoAd != null) {
                            // Same walk as showAd, but a network counts as ready only if its
                            // stored placement matches the one requested.
                            if (videoAd.isReadyWithPlacement(placement)) {
                                videoAd.showWithPlacement(placement);
                                LogUtil.d(TAG, "show video " + videoAdName);
                                break;
                            }
                            else {
                                videoAd.loadAd();
                            }
                        }
                    }
                } catch(Exception e) {
                    LogUtil.e(TAG, "show video ad exception" , e);
                }
            }
        });
    }

    public boolean isReady(boolean isLimited) {
        if (!_videoAllowed) {
            return false;
        }

        // With isLimited false, any ready network gives true. With isLimited true, that network
        // must also pass isLimitedReady.
        for (String videoAdName : _sequence) {
            AbstractVideoAd videoAd = _videoAds.get(videoAdName);

            if (videoAd != null && videoAd.isReady()) {
                if (!isLimited || videoAd.isLimitedReady()) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isReadyWithPlacement(String placement) {
        if (!_videoAllowed) {
            return false;
        }

        for (String videoAdName : _sequence) {
            AbstractVideoAd videoAd = _videoAds.get(videoAdName);

            if (videoAd != null && videoAd.isReadyWithPlacement(placement)) {
                return true;
            }
        }

        return false;
    }

    public synchronized void setSequence(String[] sequence) {
        _sequence = sequence;
    }

    public synchronized String[] getSequence() {
        return _sequence;
    }


    /**
     * Offline games are allowed at once. Online games need a non-empty user id, and the server's
     * reply then decides. After a request has been sent, later calls return early.
     */
    public synchronized void checkVideoLimit() {
        if (_initChecked) {
            return;
        }

        // Reset first, so an online game stays blocked until the server answers with a permit.
        _videoAllowed = false;

        if (Jalrotra.isOnlineGame()) {
            String userId = Jalrotra.getUserId();
            if (userId != null && !userId.isEmpty()) {
                _initChecked = true;
                postVideoCheckRequest();
            }
        }
        else {
            _videoAllowed = true;
        }


    }

    
    /**
     * Wraps the app's listener. Each event is forwarded only if a listener was given to init.
     */
    private VideoAdListener _videoAdListener = new VideoAdListener() {

        @Override
        public void onVideoError() {
            if (_listener != null) {
                _listener.onVideoError();
            }
        }

        @Override
        public void onVideoReady() {
            if (_listener != null) {
                _listener.onVideoReady();
            }
        }

        @Override
        public void onVideoComplete() {
            // For online games with a user id, the completion is reported and a new check is sent,
            // so _videoAllowed follows the server's answer after every finished video. Both
            // requests are asynchronous, so the app's callback below runs without waiting for
            // them.
            if (Jalrotra.isOnlineGame()) {
                String userId = Jalrotra.getUserId();
                if (userId != null && !userId.isEmpty()) {
                    postVideoCompleteRequest();
                    postVideoCheckRequest();
                }
            }

            if (_listener != null) {
                _listener.onVideoComplete();
            }
        }

        @Override
        public void onVideoDismiss() {
            if (_listener != null) {
                _listener.onVideoDismiss();
            }
        }
    };

    public void onDestroy() {

    }

    public void onPause() {

    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
        if (_videoAds == null) {
            return;
        }

        for (String videoAdName : _sequence) {
            AbstractVideoAd videoAd = _videoAds.get(videoAdName);

            if (videoAd != null && videoAd.isReady()) {
            }
        }
    }


    // 视频完成上报
    private void postVideoCompleteRequest() {
        try {
            LogUtil.d(TAG, "request: " + getVideoCompleteJSON());
            // No observer is passed, so the response to the completion report is not examined.
            JalrotraRequestController.getInstance().postRequest(getVideoCompleteJSON(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private String getVideoCompleteJSON() {
        JSONObject json_object = new JSONObject();
        // If any put fails, the exception is printed and the fields added so far are still
        // returned.
        try {
            json_object.put("f", "video_complete");
            json_object.put("app_id", _appId);
            json_object.put("ad_id", Jalrotra.getAdid());
            json_object.put("package", _packageName);
            json_object.put("userid", Jalrotra.getUserId());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json_object.toString();
    }


    // 视频权限请求
    private void postVideoCheckRequest() {
        try {
            SimpleHttpObserver observer = new SimpleHttpObserver() {
                @Override
                public void onAsyncHttpComplete(boolean success, byte[] resultContent) {
                    // A failed request blocks video until a later check succeeds.
                    if (!success){
                        _videoAllowed = false;
                    } else {
                        handleVideoCheckHttpResult(resultContent);
                    }
                }
            };

            LogUtil.d(TAG, "request: " + getVideoCheckJSON());
            JalrotraRequestController.getInstance().postRequest(getVideoCheckJSON(), observer);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private String getVideoCheckJSON() {
        JSONObject json_object = new JSONObject();
        try {
            json_object.put("f", "check_video");
            json_object.put("app_id", _appId);
            json_object.put("ad_id", Jalrotra.getAdid());
            json_object.put("package", _packageName);
            json_object.put("userid", Jalrotra.getUserId());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json_object.toString();
    }

    private void handleVideoCheckHttpResult(byte[] resultContent) {
        try {
            // The reply is decoded as UTF-8 JSON. Any decoding or parsing failure is logged and
            // leaves _videoAllowed unchanged.
            String resultString = new String(resultContent, "UTF-8");

            LogUtil.d(TAG, "handleVideoCheckHttpResult " + resultString);

            JSONObject object = new JSONObject(resultString);

            // Only a permit of exactly 1 allows video. A missing key defaults to 0, and 0 or any
            // other value blocks it.
            int permit = object.optInt("permit", 0);

            _videoAllowed = permit == 1;
        } catch (Throwable e) {
            LogUtil.e(TAG, "check video failed", e);
        }



    }

}
