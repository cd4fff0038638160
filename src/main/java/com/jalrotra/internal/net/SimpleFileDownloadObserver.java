package com.jalrotra.internal.net;

/**
 * Receives true only when the download got HTTP 200 and matched the expected MD5.
 */
public interface SimpleFileDownloadObserver {
    public void onAsyncFileDownloadComplete(boolean succ, byte[] data);
}
