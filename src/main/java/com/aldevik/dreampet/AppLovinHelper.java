/*
 * Static entry points for rewarded video: init ties an AppLovinVideoAdCallback to the activity,
 * registers it with AppLovinManager and starts the first preload, after which playRewarded and
 * reload act on the manager's ready state.
 */
package com.aldevik.dreampet;

import com.game.videoad.AppLovinManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppLovinHelper{

    public static void init(Cocos2dxActivity activity) {
        AppLovinVideoAdCallback appLovinVideoAdCallback = new AppLovinVideoAdCallback();
        appLovinVideoAdCallback.init(activity);
        AppLovinManager.getInstance().onCreate(activity, "YOUR_APPLOVIN_SDK_KEY", appLovinVideoAdCallback);
        AppLovinManager.getInstance().preload();
    }

    public static void playRewarded(){
        // Silently does nothing when no ad is ready.
        if(AppLovinManager.getInstance().isAdReady())
            AppLovinManager.getInstance().showVideoAd();
    }

    public static void reload(){
        if(!AppLovinManager.getInstance().isAdReady())
            AppLovinManager.getInstance().preload();
    }
}
