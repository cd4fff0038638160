/*
 * Holds one queued download for SimpleFileDownloadThread: the URL, the MD5 string the downloaded
 * bytes must match, the observer to notify, and whether the worker thread exits after this task.
 */
package com.jalrotra.internal.net;

class FileDownloadTask {
    private String url;
    private String md5Digest;
    private SimpleFileDownloadObserver observer;
    /**
     * Defaults to false, so the worker keeps taking tasks unless a caller sets it.
     */
    private boolean stopThreadWhenFinished = false;

    public FileDownloadTask() {

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5Digest() {
        return md5Digest;
    }

    public void setMd5Digest(String digest) {
        this.md5Digest = digest;
    }

    public SimpleFileDownloadObserver getObserver() {
        return observer;
    }

    public void setObserver(SimpleFileDownloadObserver observer) {
        this.observer = observer;
    }

    public boolean isStopThreadWhenFinished() {
        return stopThreadWhenFinished;
    }

    public void setStopThreadWhenFinished(boolean stopThreadWhenFinished) {
        this.stopThreadWhenFinished = stopThreadWhenFinished;
    }
}
