/*
 * Sends stats JSON through a StatsRequestThread, holding requests in a wait queue until a login
 * has succeeded. addRequest posts directly once JalrotraStatsUtil reports login success; otherwise
 * it queues a StatsHttpTask with a limit of 3 failures, and clearWaitQueue later hands every held
 * task to the thread. Requests are dropped while no device ID is available. init must run first,
 * because it creates the thread.
 */
package com.jalrotra.internal.net;

import com.jalrotra.stats.JalrotraStatsUtil;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class StatsRequestController {
    public static final String SERVER_URL_OFFICIAL = "http://s.adnet-server.example/stat3.php";
    public static final String SERVER_URL_DEBUG = "http://203.0.113.11/jalrotra/stat3.php";
    /**
     * setDebugMode switches this between the two constants; being static, the choice applies to
     * every user of the class.
     */
    public static String SERVER_URL = SERVER_URL_OFFICIAL;

    private LinkedBlockingQueue<StatsHttpTask> waitQueue;

    private static StatsRequestThread sRequestThread;

    public static StatsRequestController getInstance() {
        return StatsRequestControllerHolder.INSTANCE;
    }

    private static class StatsRequestControllerHolder {
        public static final StatsRequestController INSTANCE = new StatsRequestController();
    }

    public StatsRequestController() {
        waitQueue = new LinkedBlockingQueue<StatsHttpTask>();
    }

    public void init() {
        sRequestThread = new StatsRequestThread();
        sRequestThread.init();
    }

    /**
     * Before login, the device ID is checked and the task is only queued; it is sent when
     * clearWaitQueue runs.
     */
    public void addRequest(JSONObject data, SimpleHttpObserver observer) {

        if (JalrotraStatsUtil.isLoginSucc()) {
            postRequest(data, observer, 3);
        } else {
            if (JalrotraStatsUtil.getDeviceId() == null) {
                return;
            }

            StatsHttpTask task = new StatsHttpTask();
            task.setFailTimes(0);
            task.setObserver(observer);
            task.setMethodData(data);
            task.setTotalFailTimes(3);
            task.setStopThreadWhenFinished(false);

            try {
                waitQueue.put(task);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * totalFailTimes is passed through to the thread unchanged; addRequest always uses 3.
     */
    public void postRequest(JSONObject data, SimpleHttpObserver observer, int totalFailTimes) {
        if (JalrotraStatsUtil.getDeviceId() == null) {
            return;
        }

        try {
            sRequestThread.postAsyncRequest(data, observer, totalFailTimes, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Drains by checking isEmpty and then calling take, so tasks added while draining are also
     * sent.
     */
    public void clearWaitQueue() {
        while (!waitQueue.isEmpty()) {
            try {
                StatsHttpTask task = waitQueue.take();
                // A failure here is printed and the loop goes on to the next held task.
                sRequestThread.postAsyncTask(task);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setDebugMode(boolean isDebugMode) {
        if (isDebugMode) {
            SERVER_URL = SERVER_URL_DEBUG;
        } else {
            SERVER_URL = SERVER_URL_OFFICIAL;
        }
    }
}
