/*
 * Relays video ad events to Lua handlers, posting each call onto the Cocos2d-x GL thread through
 * the activity given to init, which must run before any event arrives. The handler ids are static,
 * so one initLuaHandler call serves every instance.
 */
package com.aldevik.dreampet;

import com.game.videoad.AppLovinManager;
import com.game.videoad.VideoAdCallback;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AppLovinVideoAdCallback implements VideoAdCallback {
	protected Cocos2dxActivity _activity;
	/**
	 * Lua function ids, 0 until initLuaHandler sets them.
	 */
	public static int _onAdLoadedHandler;
	public static int _onVideoPlayedHandler;
	public static int _onVideoHiddenHandler;
	
	public void init(Cocos2dxActivity activity){
		_activity = activity;
	}
	public static void initLuaHandler(final int onAdLoadedHandler, final int onVideoPlayedHandler, final int onVideoHiddenHandler){
		_onAdLoadedHandler = onAdLoadedHandler;
		_onVideoPlayedHandler = onVideoPlayedHandler;
		_onVideoHiddenHandler = onVideoHiddenHandler;
	}

	@Override
	public void adLoaded() {
		_activity.runOnGLThread(new Runnable() {
		    @Override
		    public void run() {
		    	// Readiness is read when the runnable runs on the GL thread, and sent as "true" or
		    	// "false".
		    	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_onAdLoadedHandler, Boolean.toString(AppLovinManager.getInstance().isAdReady()));
		    }
		});
	}

	@Override
	public void watchComplete(int statusCode) {
	}

	@Override
	public void videoPlaybackEnded(boolean isAwardOK) {
		// Lua hears only rewarded endings, always with "true"; an unrewarded end sends nothing.
		if(isAwardOK){
			_activity.runOnGLThread(new Runnable() {
			    @Override
			    public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_onVideoPlayedHandler, Boolean.toString(true));	
			    }
			});
		}
	}

	@Override
	public void adVideoHidden() {
		// Queues the next load before telling Lua, with an empty string, that the video closed.
		AppLovinManager.getInstance().preload();
		_activity.runOnGLThread(new Runnable() {
		    @Override
		    public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_onVideoHiddenHandler, "");	
		    }
		});
	}

	@Override
	public void adLoadedFail(int errorCode) {
	}

}
