/*
 * Sends queued POST requests one at a time on a daemon worker thread and passes each response body
 * to the task's SimpleHttpObserver. postAsyncRequest adds tasks; run takes them in order, writes
 * the UTF-8 body, follows 301/302 redirects by re-posting, and reads the body only on HTTP 200.
 * Callbacks go to a single-thread executor, so they arrive in completion order and never run on
 * the worker thread. init starts the thread and must be called once.
 */
package com.jalrotra.internal.net;

import com.jalrotra.internal.utils.IOUtil;
import com.jalrotra.internal.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class SimpleHttpThread extends Thread {
    public static final String LOG_TAG = "SimpleHttpThread";
    private static final int BYTES_BLOCK = 1024;

    private LinkedBlockingQueue<HttpTask> tasksQueue;
    private ExecutorService executorService;

    public SimpleHttpThread() {
        tasksQueue = new LinkedBlockingQueue<HttpTask>();
        // A single thread, unlike the download worker's pool, keeps callbacks serialized in
        // request order.
        executorService = Executors.newSingleThreadExecutor();
    }

    public void init() {
        setDaemon(true);
        start();
    }

    /**
     * Returns at once; a true stopThreadWhenFinished makes the worker exit after this task,
     * leaving later tasks unprocessed.
     */
    public void postAsyncRequest(String url, String data, SimpleHttpObserver observer, boolean stopThreadWhenFinished) {
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setParam(data);
        task.setObserver(observer);
        task.setStopThreadWhenFinished(stopThreadWhenFinished);
        try {
            tasksQueue.put(task);
        } catch (InterruptedException e) {
            LogUtil.w(LOG_TAG, "put http post task failed", e);
        }
    }

    public void run() {
        while (true) {
            InputStream iStream = null;
            HttpTask task = null;
            HttpURLConnection httpConnection = null;

            try {
                final HttpTask finalTask = tasksQueue.take();
                task = finalTask;
                httpConnection = (HttpURLConnection) new URL(finalTask.getUrl()).openConnection();
                // Returns the final connection after any redirects; executePost has already sent
                // the body.
                httpConnection = executePost(httpConnection, finalTask.getParam());
                final int statusCode = httpConnection.getResponseCode();
                final ByteArrayOutputStream oStream = new ByteArrayOutputStream();

                // Only 200 counts; any other status skips reading and reports an empty body.
                boolean succeeded = statusCode == HttpURLConnection.HTTP_OK;
                if (succeeded) {
                    int byteCount = 0;
                    byte buffer[] = new byte[BYTES_BLOCK];
                    iStream = httpConnection.getInputStream();
                    // Reads until read returns -1 at end of stream, holding the whole body in
                    // memory.
                    while ((byteCount = iStream.read(buffer, 0, BYTES_BLOCK)) > 0){
                        oStream.write(buffer, 0, byteCount);
                    }
                } else {
                    LogUtil.i(LOG_TAG, "http post failed with status code " + statusCode);
                }

                final byte[] data = oStream.toByteArray();
                final boolean finalSucceeded = succeeded;
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The observer may be null for fire-and-forget posts; the result is then
                        // dropped.
                        if (finalTask.getObserver() != null) {
                            finalTask.getObserver().onAsyncHttpComplete(finalSucceeded, data);
                        }
                    }
                });

                if (task.isStopThreadWhenFinished()) {
                    return;
                }
            } catch (final Throwable e) {
                if (task != null) {
                    final HttpTask finalTask = task;
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (finalTask.getObserver() != null) {
                                finalTask.getObserver().onAsyncHttpComplete(false, null);
                            }
                        }
                    });
                }
                LogUtil.w(LOG_TAG, "http post task failed", e);
            } finally {
                IOUtil.closeQuiet(iStream);
                disconnectQuiet(httpConnection);
            }
        }
    }

    /**
     * Swallows errors from disconnect so the finally block cannot end the worker loop.
     */
    private void disconnectQuiet(HttpURLConnection connection) {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Throwable e) {
                //do nothing
            }
        }
    }

    /**
     * getOutputStream opens the connection, so the body is sent before connect, which then has no
     * further effect. Each redirect hop re-sends the same data as a POST to the Location target
     * with fresh 10-second timeouts.
     */
    private HttpURLConnection executePost(URLConnection connection, String requestData) throws Exception {
        HttpURLConnection httpConnection = (HttpURLConnection) connection;
        httpConnection.setRequestMethod("POST");
        httpConnection.setDoInput(true);
        httpConnection.setDoOutput(true);
        httpConnection.setConnectTimeout(10000);
        httpConnection.setReadTimeout(10000);

        DataOutputStream dStream = new DataOutputStream(httpConnection.getOutputStream());
        // requestData must not be null, or getBytes throws and the task is reported as failed.
        dStream.write(requestData.getBytes("UTF-8"));
        dStream.flush();
        dStream.close();

        httpConnection.connect();
        int status = httpConnection.getResponseCode();
        if (status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_MOVED_TEMP) {
            String newUrl = httpConnection.getHeaderField("location");
            httpConnection.disconnect();
            httpConnection = (HttpURLConnection) new URL(newUrl).openConnection();
            httpConnection = executePost(httpConnection, requestData);
        }
        return httpConnection;
    }
}
