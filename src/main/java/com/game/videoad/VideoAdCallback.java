/*
 * Events a video ad source reports to the game: load, load failure, hide, watch outcome and
 * reward.
 */
package com.game.videoad;

public interface VideoAdCallback {
	public void adLoaded();
	public void adVideoHidden();
	public void adLoadedFail(int errorCode);
	public void watchComplete(int watchState);
	public void videoPlaybackEnded(boolean isAwardOK);
}
