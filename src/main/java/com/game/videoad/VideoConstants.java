/*
 * Integer codes for the video ad providers and for the three outcomes of a watched video; the
 * codes within each set are distinct.
 */
package com.game.videoad;

public class VideoConstants {
	public static final int VIDEOAD_PROVIDER_TAPJOY = 1;
	public static final int VIDEOAD_PROVIDER_APPLOVIN = 2;
	public static final int VIDEOAD_PROVIDER_INMOBI = 3;
	public static final int VIDEOAD_PROVIDER_VUNGLE = 4;
	public static final int VIDEOAD_PROVIDER_NATIVEX = 5;
	public static final int WATCH_STATE_COMPLETE		= 0;
	public static final int WATCH_STATE_CANCELLED		= 1;
	public static final int WATCH_STATE_ERROR			= 2;
}
