package com.jalrotra;

/**
 * Callback that receives the result of Jalrotra.connect.
 */
public interface JalrotraConnectListener {

    void onConnectSuccess();

    void onConnectFailure();

}
