/*
 * Events a video network raises toward JalrotraVideo, which forwards them to the app.
 */
package com.jalrotra.ad.video;

public interface VideoAdListener {
    /**
     * 视频就绪回调
     */
    public void onVideoReady();

    /**
     * 视频关闭回调
     */
    public void onVideoDismiss();

    /**
     * 视频完成回调
     */
    public void onVideoComplete();

    /**
     * 视频加载错误回调
     */
    public void onVideoError();
}
