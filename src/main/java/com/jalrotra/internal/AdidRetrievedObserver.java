/*
 * Callback receiving the advertising ID, possibly null, and whether retrieval succeeded.
 */
package com.jalrotra.internal;

public interface AdidRetrievedObserver {
    public void onAdidRetrieved(String adid, boolean isValid);
}
