/*
 * AdMob rewarded-video network. init stores the ad unit and placement and loads immediately.
 * Readiness is simply whether a RewardedAd from the load callback is held. The ad, activity, ad
 * unit and placement are static, so every instance shares one ad. show registers full-screen
 * callbacks and shows the ad, and it reports onVideoComplete when the reward is earned. On
 * dismissal or on a failure to show, it drops the ad, asks JalrotraVideo to load again and reports
 * onVideoDismiss. The limited and placement variants just call show, gated by the stored
 * placement.
 */
package com.jalrotra.ad.video;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class admobVideoAd extends AbstractVideoAd{

    private static final String TAG = "admobVideo";
    private static boolean isLoading = false;
    private static String ad_unit_id = "";
    private static String limited_placement = "";
    private static RewardedAd rewardedAd = null;
    /**
     * loadAd and show use this static field, not the inherited _activity. Both are set in init.
     */
    private static Activity _activity;
    @Override
    protected String name() {
        return "admob_video";
    }

    @Override
    public void init(Activity activity, String adUnitId, String placement, VideoAdListener listener) {
        // The superclass call sets _listener, which every load and show callback below invokes.
        super.init(activity, adUnitId, placement, listener);

        _activity = activity;
        ad_unit_id = adUnitId;
        limited_placement = placement;
        loadAd();
    }
    @Override
    protected boolean isReady() {
        return rewardedAd != null;
    }
    @Override
    protected boolean isLimitedReady() {
        // Limited mode needs a loaded ad and a non-empty placement. For example, an ad held with
        // placement "" gives false.
        return isReady() && !limited_placement.isEmpty();
    }
    @Override
    protected boolean isReadyWithPlacement(String placement) {
        // The placement must match the one given to init exactly. With "bonus" stored, "bonus"
        // gives true and "Bonus" gives false.
        return isReady() && limited_placement.equals(placement);
    }
    @Override
    protected void showLimited() {
        show();
    }
    @Override
    protected void showWithPlacement(String placement) {
        show();
    }
    @Override
    protected void loadAd() {
        Log.d(TAG, "enter loadad");

        if (_activity == null){
            Log.d(TAG, "loadAd: _activity null");
        }else
            Log.d(TAG, "loadAd: not null");

        isLoading = true;
        // The result arrives asynchronously in the callbacks below. _listener must already have
        // been set by init.
        RewardedAd.load(
            _activity,
                ad_unit_id,
            new AdRequest.Builder().build(),
            new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d(TAG, loadAdError.toString());
                    // Clearing the ad on failure keeps isReady false until a later load succeeds.
                    rewardedAd = null;
                    isLoading = false;
                    _listener.onVideoError();
                }
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                    Log.d(TAG, "onRewardadLoaded");
                    rewardedAd = ad;
                    isLoading = false;
                    _listener.onVideoReady();
                }
            });
    }
    @Override
    protected void show() {
        Log.d(TAG, "show.");
        // Without a loaded ad nothing is shown and no listener event is raised.
        if (!isReady()) {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            return;
        }
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                Log.d(TAG, "onAdShowedFullScreenContent");
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d(TAG, "onAdFailedToShowFullScreenContent");
                // A shown RewardedAd cannot be shown again, so it is dropped. JalrotraVideo then
                // starts a fresh load through its sequence before the dismiss event is reported.
                rewardedAd = null;
                JalrotraVideo.getInstance().loadAd(false);
                _listener.onVideoDismiss();
            }
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                rewardedAd = null;
                Log.d(TAG, "onAdDismissedFullScreenContent");
                // Load another rewarded ad.
                JalrotraVideo.getInstance().loadAd(false);
                _listener.onVideoDismiss();
            }
        });
        // onVideoComplete fires when the reward is earned. Dismissal is reported separately
        // through the full-screen callback.
        rewardedAd.show(_activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d(TAG, "The user earned the reward.");
                int rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();
                _listener.onVideoComplete();
            }
        });
    }
}
