/*
 * Receives wait-indicator toggles and currency-balance updates from the offer-wall helper.
 */
package com.game.offerwallnew;

public interface TapjoyOfferWallCallback {
	void showWait();
	void hideWait();
	void updateCurrencyBalance(int value);
}
