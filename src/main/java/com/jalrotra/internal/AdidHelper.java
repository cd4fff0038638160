/*
 * Fetches the device's advertising ID through AdvertisingIdClient on a single background thread,
 * caches the ID and a validity flag, and hands both to every queued AdidRetrievedObserver. Each
 * retrieveAdid call queues its observer, then either delivers the cached result or starts a fetch;
 * callers arriving while a fetch runs just wait in the queue. The flags are read and written
 * through synchronized accessors, and the fetch and all callbacks share one executor thread.
 */
package com.jalrotra.internal;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.jalrotra.internal.utils.LogUtil;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdidHelper {
    private static final String LOG_TAG = "AdidHelper";

    /**
     * Observers wait here until notifyObservers drains them; polling removes each entry, so each
     * queued observer is called at most once.
     */
    private ConcurrentLinkedQueue<AdidRetrievedObserver> _observers = new ConcurrentLinkedQueue<AdidRetrievedObserver>();
    private String _adid;
    /**
     * Set by initAdid and never cleared, so after the first fetch finishes, even a failed one,
     * later calls reuse the cached result.
     */
    private boolean _isAdidInited = false;
    private boolean _isValid = false;
    private boolean _isRetrieving = false;
    private ExecutorService _executorService;

    public AdidHelper() {
        // A single thread means the fetch and every observer callback run one after another, in
        // submission order.
        _executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * makes that happen once.
     */
    private static class AdidHelperHolder {
        public static final AdidHelper INSTANCE = new AdidHelper();
    }

    public static AdidHelper getInstance() {
        return AdidHelperHolder.INSTANCE;
    }

    public void retrieveAdid(AdidRetrievedObserver observer, final Context context) {
        _observers.add(observer);

        // The observer was queued first, so this drain includes it along with any others still
        // waiting.
        if (isAdidInited()) {
            notifyObservers(getAdid(), isValid());
        } else {
            // A fetch is already submitted; its initAdid call will drain the queue, this observer
            // included.
            if (isRetrieving()) {
                return;
            }

            setIsRetrieving(true);

            _executorService.execute(new Runnable() {
                @Override
                public void run() {
                    String id = null;
                    boolean isValid = false;

                    AdvertisingIdClient.Info idInfo = null;
                    try {
                        // Blocking call, hence run on the executor; any Throwable leaves the ID
                        // null with isValid false.
                        idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        isValid = true;
                    } catch (Throwable e) {
                        LogUtil.w(LOG_TAG, "retrieve adid failed", e);
                        isValid = false;
                        idInfo = null;
                    }

                    if (idInfo != null && isValid) {
                        id = idInfo.getId();
                        LogUtil.d("Jalrotra", id);
                    }
                    // Runs on the executor thread, so the callbacks it queues start only after
                    // this task returns.
                    initAdid(id, isValid);
                }
            });
        }
    }

    private void notifyObservers(final String adid, final boolean isValid) {
        while (true) {
            final AdidRetrievedObserver finalObserver = _observers.poll();
            if (finalObserver == null) {
                break;
            }
            _executorService.execute(new Runnable() {
                @Override
                public void run() {
                    finalObserver.onAdidRetrieved(adid, isValid);
                }
            });
        }
    }

    /**
     * The result is stored before _isRetrieving is cleared, so any caller seeing the flag cleared
     * also sees _isAdidInited set.
     */
    private synchronized void initAdid(String adid, boolean isValid) {
        _adid = adid;
        _isValid = isValid;
        _isAdidInited = true;
        _isRetrieving = false;
        notifyObservers(adid, isValid);
    }

    private synchronized String getAdid() {
        return _adid;
    }

    private synchronized boolean isAdidInited() {
        return _isAdidInited;
    }

    private synchronized boolean isValid() {
        return _isValid;
    }

    private synchronized boolean isRetrieving() {
        return _isRetrieving;
    }

    private synchronized void setIsRetrieving(boolean isRetrieving) {
        _isRetrieving = isRetrieving;
    }
}
