/*
 * Routes API posts and file downloads to two background worker threads kept in static fields,
 * choosing the release or debug server for posts. init must run before postRequest or download,
 * since both use the threads it creates and starts.
 */
package com.jalrotra.internal.net;

import com.jalrotra.internal.utils.LogUtil;

public class JalrotraRequestController {
    private static final String SERVER_URL = "http://a.adnet-server.example/api.php";
    private static final String SERVER_URL_DEBUG = "http://203.0.113.11/jalrotra/api.php";

    private static SimpleHttpThread sHttpThread;
    private static SimpleFileDownloadThread sDownloadThread;

    public static JalrotraRequestController getInstance() {
        return JalrotraRequestControllerHolder.INSTANCE;
    }

    /**
     * Static, so setDebug on any instance changes the URL for every caller.
     */
    private static boolean _isDebug = false;

    private static class JalrotraRequestControllerHolder {
        public static final JalrotraRequestController INSTANCE = new JalrotraRequestController();
    }

    public JalrotraRequestController() {

    }

    public void init() {
        sHttpThread = new SimpleHttpThread();
        sHttpThread.init();

        sDownloadThread = new SimpleFileDownloadThread();
        sDownloadThread.init();
    }

    public void setDebug(boolean isDebug) {
        _isDebug = isDebug;
    }

    /**
     * Exceptions while queueing, such as from a thread not yet created by init, are printed and
     * swallowed; the observer then gets no callback.
     */
    public void postRequest(String data, SimpleHttpObserver observer) {
        try {
            String url = SERVER_URL;
            if (_isDebug) {
                url = SERVER_URL_DEBUG;
            }
            LogUtil.i("SERVER_URL", url);
            sHttpThread.postAsyncRequest(url, data, observer, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void download(String url, String md5Digest, SimpleFileDownloadObserver observer) {
        // Passes false so the download thread keeps running after this task.
        sDownloadThread.downloadFileToMemoryAsync(url, md5Digest, observer, false);
    }
}
