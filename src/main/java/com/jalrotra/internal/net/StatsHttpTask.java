/*
 * Extends HttpTask with the JSON payload of a stats request and two counters, current failures and
 * the allowed total, which StatsRequestController sets when it holds a task back.
 */
package com.jalrotra.internal.net;

import org.json.JSONObject;

class StatsHttpTask extends HttpTask {

    private JSONObject methodData;
    /**
     * Set to 0 when StatsRequestController queues the task.
     */
    private int failTimes;

    public StatsHttpTask() {

    }

    public void setTotalFailTimes(int totalFailTimes) {
        this.totalFailTimes = totalFailTimes;
    }

    private int totalFailTimes;

    public void setFailTimes(int failTimes) {
        this.failTimes = failTimes;
    }

    public int getFailTimes() {
        return failTimes;
    }

    public int getTotalFailTimes() {
        return totalFailTimes;
    }

    public JSONObject getMethodData() {
        return methodData;
    }

    public void setMethodData(JSONObject methodData) {
        this.methodData = methodData;
    }
}
