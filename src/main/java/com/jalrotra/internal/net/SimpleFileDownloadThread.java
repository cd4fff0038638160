/*
 * Downloads files into memory one at a time: callers queue FileDownloadTask objects, and this
 * daemon thread takes each in turn, follows 301/302 redirects, reads the body while computing its
 * MD5, and compares it with the task's expected digest. Results go to the task's observer on a
 * cached thread pool, so a slow callback does not hold up the next download. init starts the
 * thread and must be called once; tasks queued before that wait in the queue.
 */
package com.jalrotra.internal.net;

import com.jalrotra.internal.utils.IOUtil;
import com.jalrotra.internal.utils.LogUtil;
import com.jalrotra.internal.utils.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class SimpleFileDownloadThread extends Thread {
    public static final String LOG_TAG = "SimpleFileDownloadThread";
    /**
     * Buffer size for each read call: 1024 bytes.
     */
    public static final int BYTES_BLOCK = 1 * 1024;

    private LinkedBlockingQueue<FileDownloadTask> tasksQueue;
    private ExecutorService executorService;

    public SimpleFileDownloadThread() {
        tasksQueue = new LinkedBlockingQueue<FileDownloadTask>();
        // Cached pool: callbacks may run on separate threads, so results for consecutive downloads
        // can overlap or arrive out of order.
        executorService = Executors.newCachedThreadPool();
    }

    public void init() {
        // Daemon, so the endless run loop does not keep the JVM alive on exit.
        setDaemon(true);
        start();
    }

    /**
     * Only queues the task. put waits only when the queue is full, which this unbounded queue
     * effectively never is; if the caller's thread is interrupted, the task is dropped with a
     * warning.
     */
    public void downloadFileToMemoryAsync(String url, String md5Digest, SimpleFileDownloadObserver observer, boolean stopThreadWhenFinished) {
        FileDownloadTask task = new FileDownloadTask();
        task.setUrl(url);
        task.setMd5Digest(md5Digest);
        task.setObserver(observer);
        task.setStopThreadWhenFinished(stopThreadWhenFinished);
        try {
            tasksQueue.put(task);
        } catch (InterruptedException e) {
            LogUtil.w(LOG_TAG, "put download file task failed", e);
        }
    }

    public void run() {
        while (true) {
            InputStream iStream = null;
            FileDownloadTask task = null;
            HttpURLConnection httpConnection = null;

            try {
                // Blocks until a task arrives; task is declared outside the try so the catch can
                // still notify its observer.
                final FileDownloadTask finalTask = tasksQueue.take();
                task = finalTask;
                httpConnection = (HttpURLConnection) new URL(finalTask.getUrl()).openConnection();
                // May return a different connection after a redirect; executeGet has already
                // disconnected the earlier one.
                httpConnection = executeGet(httpConnection);
                final int statusCode = httpConnection.getResponseCode();
                final ByteArrayOutputStream oStream = new ByteArrayOutputStream();
                MessageDigest md5Generator = MessageDigest.getInstance("MD5");

                // Any status other than 200, including a redirect that was not followed, counts as
                // failure and leaves the body unread.
                boolean downloadSucceeded = statusCode == HttpURLConnection.HTTP_OK;
                boolean verifySucceeded = false;
                if (downloadSucceeded) {
                    int byteCount = 0;
                    byte buffer[] = new byte[BYTES_BLOCK];
                    iStream = httpConnection.getInputStream();
                    // Stops when read returns -1 at end of stream; each chunk feeds both the
                    // buffer and the digest, so the MD5 covers exactly the bytes delivered.
                    while ((byteCount = iStream.read(buffer, 0, BYTES_BLOCK)) > 0){
                        oStream.write(buffer, 0, byteCount);
                        md5Generator.update(buffer, 0, byteCount);
                    }
                    String md5 = MD5Util.getHexDigest(md5Generator.digest());

                    String targetMd5 = finalTask.getMd5Digest();

                    // A null expected digest fails verification, so such a task never reports
                    // success.
                    verifySucceeded = (targetMd5 != null) && (targetMd5.equals(md5));

                    if (!verifySucceeded) {
                        LogUtil.i(LOG_TAG, "SimpleFileDownloadManager invalid file content " + httpConnection.getURL());
                    }
                } else {
                    LogUtil.i(LOG_TAG, "SimpleFileDownloadManager get download file  " + httpConnection.getURL()
                            + "failed with status code " + statusCode);
                }

                // On an HTTP failure this is an empty array, not null; only the catch path passes
                // null.
                final byte[] data = oStream.toByteArray();
                final boolean finalDownloadSucceeded = downloadSucceeded;
                final boolean finalVerifySucceeded = verifySucceeded;
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // true only when both checks passed, but the bytes are passed either way:
                        // a 200 response with a wrong MD5 delivers the full body with false.
                        finalTask.getObserver().onAsyncFileDownloadComplete(finalDownloadSucceeded && finalVerifySucceeded, data);
                    }
                });

                // Returns after scheduling the callback; the finally block still closes the stream
                // and connection.
                if (task.isStopThreadWhenFinished()) {
                    return;
                }
            } catch (final Throwable e) {
                if (task != null) {
                    final FileDownloadTask finalTask = task;
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            finalTask.getObserver().onAsyncFileDownloadComplete(false, null);
                        }
                    });
                }
                LogUtil.w(LOG_TAG, "download file task failed", e);
            } finally {
                IOUtil.closeQuiet(iStream);
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }
        }
    }

    /**
     * Connects with 10-second connect and read timeouts and, on 301 or 302, reconnects to the
     * Location header by recursion, following each hop until a non-redirect status.
     */
    private HttpURLConnection executeGet(URLConnection connection) throws Exception{
        HttpURLConnection httpConnection = (HttpURLConnection) connection;
        httpConnection.setDoInput(true);
        httpConnection.setConnectTimeout(10000);
        httpConnection.setReadTimeout(10000);
        httpConnection.connect();

        int status = httpConnection.getResponseCode();
        if (status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_MOVED_TEMP) {
            String newUrl = httpConnection.getHeaderField("location");
            httpConnection.disconnect();
            httpConnection = (HttpURLConnection) new URL(newUrl).openConnection();
            httpConnection = executeGet(httpConnection);
        }
        return httpConnection;
    }
}
