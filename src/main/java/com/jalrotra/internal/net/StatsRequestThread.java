/*
 * Runs a background daemon thread that sends queued stats tasks to the server, batching them into
 * one signed JSON POST. Callers enqueue work through postAsyncTask or postAsyncRequest, which
 * first move any previously failed tasks back into tasksQueue. run() takes tasks until the queue
 * is momentarily empty, posts them together, and reports each task's result to its observer on a
 * single-thread executor. A bad status or a connect or unknown-host error parks the batch in
 * failQueue until the task's retry budget is spent; any other error reports failure to every task
 * in the batch.
 */
package com.jalrotra.internal.net;

import com.jalrotra.internal.utils.IOUtil;
import com.jalrotra.internal.utils.JsonSortUtil;
import com.jalrotra.internal.utils.LogUtil;
import com.jalrotra.internal.utils.MD5Util;
import com.jalrotra.stats.JalrotraStatsUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatsRequestThread extends Thread {
    public static final String LOG_TAG = "StatsRequestThread";
    
    /**
     * Chunk size used when copying the response body into memory.
     */
    private static final int BYTES_BLOCK = 1024;
    
    /**
     * Observer callbacks run here, off the network thread and one at a time in submission order,
     * so a slow observer delays later callbacks but not the next POST.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    
    private LinkedBlockingQueue<StatsHttpTask> tasksQueue = new LinkedBlockingQueue<StatsHttpTask>();
    /**
     * Holds tasks from failed batches that still have retries left; they only go back into
     * tasksQueue when the next post call arrives.
     */
    private LinkedBlockingQueue<StatsHttpTask> failQueue = new LinkedBlockingQueue<StatsHttpTask>();
    
    /**
     * Initialize the class we extend from Thread class. It is essential to
     * start the background thread by initializing.
     */
    public void init(){
        // As a daemon the thread does not keep the JVM alive; init must be called only once, since
        // a second start() throws IllegalThreadStateException.
        setDaemon(true);
        start();
    }
    
    public void postAsyncTask(StatsHttpTask task) {
        StatsHttpTask t = null;
        // Failed tasks are moved ahead of the new one so retries go out first; a task that cannot
        // be moved is reported to its observer as a failure.
        while (!failQueue.isEmpty()) {
            t = null;
            try {
                t = failQueue.take();
                tasksQueue.put(t);
            } catch (Throwable e) {
                throwExec(t);
            }
        }

        try {
            tasksQueue.put(task);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    public void postAsyncRequest(JSONObject methodData, SimpleHttpObserver observer, int totalFailTimes, boolean stopThreadWhenFinished) {
        // Without a device id the request is dropped and the observer is never called.
        if (JalrotraStatsUtil.getDeviceId() == null) {
            return;
        }

        StatsHttpTask task = new StatsHttpTask();
        task.setFailTimes(0);
        task.setObserver(observer);
        task.setMethodData(methodData);
        // One is subtracted because pushFailQueue retries while failTimes < totalFailTimes: with 3
        // the stored 2 lets failures at failTimes 0 and 1 requeue, and the third failure (2 < 2
        // false) notifies the observer, giving three attempts in all.
        task.setTotalFailTimes(totalFailTimes - 1);
        task.setStopThreadWhenFinished(stopThreadWhenFinished);
        StatsHttpTask t = null;

        while (!failQueue.isEmpty()) {
            t = null;
            try {
                t = failQueue.take();
                tasksQueue.put(t);
            } catch (Throwable e) {
                throwExec(t);
            }
        }

        try {
            tasksQueue.put(task);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reports failure as (false, null) through the executor; a null task is ignored.
     */
    private void throwExec(final StatsHttpTask curTask) {
        if (curTask != null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (curTask.getObserver() != null) {
                        curTask.getObserver().onAsyncHttpComplete(false, null);
                    }
                }
            });
        }
    }
    
    private void pushFailQueue(Queue<StatsHttpTask> tasks) {
        try {
            StatsHttpTask t = null;
            while (!tasks.isEmpty()) {
                t = tasks.poll();
                // Below the budget the task is counted and parked for a retry; otherwise its
                // observer gets a failure.
                if (t.getFailTimes() < t.getTotalFailTimes()) {
                    t.setFailTimes(t.getFailTimes()+1);
                    failQueue.add(t);
                } else {
                    throwExec(t);
                }
            }
        } catch (Throwable e) {
            LogUtil.e(LOG_TAG, "sth not expect!!!!");
            e.printStackTrace();
        }
    }
    
    @Override
    public void run() {
        while(true){
            /*
             * If there is no pending request, this blocking API will freeze the
             * thread here.
             */
            InputStream is = null;
            ByteArrayOutputStream baos = null;
            StatsHttpTask task = null;
            // set only while a taken task is being added to the batch
            StatsHttpTask curTask = null;
            // Set if any task in the batch asks for it, and it is never cleared within that batch.
            boolean stopThreadWhenFinished = false;
            HttpURLConnection connection = null;
            final Queue<StatsHttpTask> localRequestQueue = new LinkedList<StatsHttpTask>();
            
            boolean throwEx = false;
            byte[] data = null;
            JSONArray array = new JSONArray();
            try {
                LogUtil.i(LOG_TAG,"current url is :" +StatsRequestController.SERVER_URL);
                while (true) {
                    task = tasksQueue.take();
                    curTask = task;
                    if (task.isStopThreadWhenFinished()) {
                        stopThreadWhenFinished = task.isStopThreadWhenFinished();
                    }
                    array.put(task.getMethodData());
                    localRequestQueue.offer(task);
                    curTask = null;
                    // The batch closes as soon as the queue is empty, so tasks posted while the
                    // request is in flight form the next batch.
                    if(tasksQueue.isEmpty()){
                        connection = (HttpURLConnection) new URL(StatsRequestController.SERVER_URL).openConnection();
                        connection = executePost(connection, getJson(array));
                        break;
                    }
                }
                // executePost has already followed any 301 or 302, so this is the final response.
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    byte[] buffer = new byte[BYTES_BLOCK];
                    int read = 0;
                    baos = new ByteArrayOutputStream();
                    is = connection.getInputStream();
                    while ((read = is.read(buffer, 0, BYTES_BLOCK)) > 0) {
                        baos.write(buffer, 0, read);
                    }
                    data = baos.toByteArray();
                    final byte[] responseData = data;
                    // Every task in the batch receives the same response bytes.
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            StatsHttpTask t = null;
                            while (!localRequestQueue.isEmpty()) {
                                t = localRequestQueue.poll();
                                if (t.getObserver() != null) {
                                    t.getObserver().onAsyncHttpComplete(true, responseData);
                                }
                            }
                        }
                    });
                    // The thread ends only after a successful batch that requested it; the finally
                    // block still runs first.
                    if (stopThreadWhenFinished) {
                        return;
                    }
                } else {
                    LogUtil.i(LOG_TAG, "http post failed with status code " + responseCode);
                    pushFailQueue(localRequestQueue);
                }
            } catch (ConnectException e) {
                LogUtil.w(LOG_TAG, "network sth wrong");
                pushFailQueue(localRequestQueue);
            } catch (UnknownHostException e) {
                LogUtil.w(LOG_TAG, "network sth wrong");
                pushFailQueue(localRequestQueue);
            } catch (Throwable e) {
                // Covers everything else, including timeouts and JSON errors, which are not
                // retried; every task in the batch and any task caught mid-add is reported as
                // failed.
                throwEx = true;
            } finally {
                // Runs on every loop pass, so each batch's stream and connection are released
                // before the next take.
                IOUtil.closeQuiet(is);
                //disconnect request
                disconnectQuiet(connection);
                
                if (throwEx) {
                    throwExec(curTask);
                    while (!localRequestQueue.isEmpty()) {
                        throwExec(localRequestQueue.poll());
                    }
                }
            }
        }
    }
    
    private void disconnectQuiet(HttpURLConnection connection) {
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Throwable ignored) {
        }
    }
    
    /**
     * 连接和数据的json转化
     */
    private String getJson(JSONArray methodData) {
        JSONObject requestObj = null;
        try {
            // The signature covers the base object with data already added but before sign itself
            // is set: the sorted values are flattened, joined with "#" plus the sign key, then
            // hashed with MD5.
            requestObj = JalrotraStatsUtil.getBaseObj();
            requestObj.put("data", methodData);
            requestObj.put("sign", MD5Util.md5(
                    getSignMapStr(JsonSortUtil.sortJsonMap(requestObj))
                            + "#" + JalrotraStatsUtil.getSignKey()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtil.i(LOG_TAG, "request: " + requestObj.toString());
        return requestObj.toString();
    }
    
    /**
     * 发起http请求
     */
    private HttpURLConnection executePost(URLConnection conObj, String postData)
            throws Exception {
        HttpURLConnection con = (HttpURLConnection) conObj;
        con.setRequestMethod("POST");
        con.setDoInput(true);
        con.setDoOutput(true);
        // Both connecting and reading give up after ten seconds, which surfaces in run() as an
        // error that is not retried.
        con.setConnectTimeout(10000);
        con.setReadTimeout(10000);
        DataOutputStream stream = new DataOutputStream(con.getOutputStream());
        stream.write(postData.getBytes("UTF-8"));
        stream.flush();
        stream.close();
        con.connect();
        int resultCode = con.getResponseCode();
        // On a temporary or permanent redirect the same body is re-posted to the Location header's
        // URL by a recursive call, and the old connection is closed.
        if (resultCode == HttpURLConnection.HTTP_MOVED_TEMP || resultCode == HttpURLConnection.HTTP_MOVED_PERM) {
            URL requestURL = new URL(con.getHeaderField("location"));
            con.disconnect();
            con = executePost(requestURL.openConnection(), postData);
        }
        return con;
    }
    
    /**
     * 拼接Map的value值转换String
     */
    @SuppressWarnings("rawtypes")
    private String getSignMapStr(TreeMap map) {
        // Concatenates map values in the TreeMap's key order, leaving keys out and flattening
        // nested maps and lists recursively; for example {a:1, b:{c:2, d:3}} becomes "1#2#3" and
        // an empty map gives "".
        String value = "";
        String part = "";
        String separator = "";
        try {
            for (Object key : map.keySet()) {
                Object o = map.get(key);
                if (o instanceof TreeMap) {
                    // TreeMap
                    part = getSignMapStr((TreeMap) o);
                } else if (o instanceof List) {
                    // JSONArray
                    part = getSignArrayMapStr((List) o);
                } else {
                    // 简单字符串类型
                    part = o.toString();
                }
                // The separator is empty before the first part and "#" afterwards, so no leading
                // or trailing "#" appears.
                value += separator + part;
                separator = "#";
            }
        } catch (Throwable e) {
            // On error the value built so far is returned.
            e.printStackTrace();
        }
        return value;
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private String getSignArrayMapStr(List list) {
        String value = "";
        String part = "";
        String separator = "";
        try {
            for (int i = 0, size = list.size(); i < size; i++) {
                Object o = list.get(i);
                if (o instanceof TreeMap) {
                    // TreeMap
                    part = getSignMapStr((TreeMap) o);
                } else if (o instanceof List) {
                    // JSONArray
                    part = getSignArrayMapStr((List) o);
                } else {
                    // 简单字符串类型
                    part = o.toString();
                }

                value += separator + part;
                separator = "#";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }
}
