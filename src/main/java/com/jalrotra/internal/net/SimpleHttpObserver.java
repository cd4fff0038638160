package com.jalrotra.internal.net;

public interface SimpleHttpObserver {
    public void onAsyncHttpComplete(boolean succ, byte[] data);
}
