/*
 * Builds the finished-request report for a request run through an AndroidHttpEngineWrapper and
 * delivers it to each interested listener on that listener's own executor. The engine's registered
 * listeners are copied under a lock on engine.b_2, and the per-request listener, if any, is
 * appended. Each listener then gets a task built from itself and the report. getMetrics returns
 * the stored metrics and sets the static g once metrics have been read.
 */
package org.chromium.net.impl;

import android.util.Log;

import androidx.annotation.RequiresExtension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.chromium.net.CronetException;
import org.chromium.net.RequestFinishedInfo;
import org.chromium.net.UrlResponseInfo;

@RequiresExtension(extension = 1000000, version = 6)
class AndroidRequestFinishedInfoWrapper extends RequestFinishedInfoImpl {
    public static boolean g;

    public static void a(AndroidHttpEngineWrapper engine, String url, Collection<Object> annotations, VersionSafeCallbacks.RequestFinishedInfoListener requestListener, int finishedReason, UrlResponseInfo info, CronetException exception) {
        AndroidRequestFinishedInfoWrapper finishedInfo = new AndroidRequestFinishedInfoWrapper(url, annotations, new CronetMetrics(), finishedReason, info, exception);
        List<VersionSafeCallbacks.RequestFinishedInfoListener> currentListeners = new ArrayList<>();
        // The listeners are copied while the lock is held, so the delivery loop below runs
        // unlocked over a fixed snapshot.
        synchronized (engine.b_2) {
            currentListeners.addAll(engine.b_2.values());
        }
        if (requestListener != null) {
            currentListeners.add(requestListener);
        }
        for (VersionSafeCallbacks.RequestFinishedInfoListener listener : currentListeners) {
            try {
                listener.a.getExecutor().execute(new m_2(2, listener, finishedInfo));
            } catch (RejectedExecutionException e) {
                Log.e("HttpEngineWrapper", "Exception posting task to executor", e);
            }
        }
    }

    @Override // org.chromium.net.RequestFinishedInfo
    public final RequestFinishedInfo.Metrics getMetrics() {
        if (!g) {
            g = true;
        }
        return this.c;
    }

    public AndroidRequestFinishedInfoWrapper(String url, Collection<Object> annotations, CronetMetrics metrics, int finishedReason, UrlResponseInfo info, CronetException exception) {
        super(url, annotations, metrics, finishedReason, info, exception);
    }
}
