package com.game.framework.facebook;

public final class R {
	private R() {};
}
