/*
 * Holds the parts of one HTTP request: its URL, a parameter string, the observer and a
 * stopThreadWhenFinished flag, each with a getter and a setter and no other behaviour.
 */
package com.jalrotra.internal.net;

class HttpTask {
    private String url;
    private String param;
    private SimpleHttpObserver observer;
    /**
     * Starts false, so a task keeps its thread running unless this is set.
     */
    private boolean stopThreadWhenFinished = false;

    public HttpTask() {

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public SimpleHttpObserver getObserver() {
        return observer;
    }

    public void setObserver(SimpleHttpObserver observer) {
        this.observer = observer;
    }

    public boolean isStopThreadWhenFinished() {
        return stopThreadWhenFinished;
    }

    public void setStopThreadWhenFinished(boolean stopThreadWhenFinished) {
        this.stopThreadWhenFinished = stopThreadWhenFinished;
    }
}
