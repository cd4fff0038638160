// Stand-in for the AppLovin SDK's rewarded video (an outside ad service, not rebuilt). An ad loads
// when asked; shown, it is displayed, plays to the end, earns its reward and is hidden, and is then
// used up. Answers reach their listeners through the main looper, as the real SDK's do.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;
import java.util.Map;

public class AppLovinIncentivizedInterstitial {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppLovinAd loaded;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public boolean isAdReadyToDisplay() {
        return loaded != null;
    }

    public void preload(final AppLovinAdLoadListener listener) {
        handler.post(new Runnable() {
            public void run() {
                loaded = new AppLovinAd() {
                };
                System.out.println("applovin: rewarded ad loaded");
                listener.adReceived(loaded);
            }
        });
    }

    public void show(Context context, final AppLovinAdRewardListener rewardListener,
            final AppLovinAdVideoPlaybackListener playbackListener, final AppLovinAdDisplayListener displayListener) {
        handler.post(new Runnable() {
            public void run() {
                final AppLovinAd ad = loaded;
                if (ad == null) {
                    return;
                }
                loaded = null;
                System.out.println("applovin: rewarded ad shown and played to the end");
                displayListener.adDisplayed(ad);
                playbackListener.videoPlaybackBegan(ad);
                playbackListener.videoPlaybackEnded(ad, 100, true);
                Map<String, String> reward = new HashMap<String, String>();
                reward.put("amount", "1");
                rewardListener.userRewardVerified(ad, reward);
                displayListener.adHidden(ad);
            }
        });
    }
}
