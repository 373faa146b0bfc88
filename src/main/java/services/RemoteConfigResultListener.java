/*
 * Relays the result of a Play services Task back to a RemoteConfigHelper. Completion, failure and
 * cancellation become calls on the helper's completeListener or failureListener. Every path then
 * removes the helper's timeoutTask from its handler, so a timeout still queued there is dropped
 * once the task has reported. The listener keeps no state of its own. It reads the helper's
 * listener, handler and timeoutTask fields at callback time, so values set after it was created
 * are still used. A null listener, handler or task is skipped without error.
 */
package services;

import android.os.Handler;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.services.RemoteConfigHelper;

import timeout.TimeoutTask;

public final class RemoteConfigResultListener implements OnCompleteListener, OnFailureListener, OnCanceledListener {
    public final RemoteConfigHelper helper;

    public RemoteConfigResultListener(RemoteConfigHelper remoteConfigHelper) {
        this.helper = remoteConfigHelper;
    }

    @Override // com.google.android.gms.tasks.OnCanceledListener
    public void onCanceled() {
        RemoteConfigHelper remoteConfigHelper = this.helper;
        RemoteConfigHelper.RemoteConfigHelperFailureListener failureListener = remoteConfigHelper.failureListener;
        if (failureListener != null) {
            // Cancellation reaches only the failure listener, as a Throwable with message
            // "Canceled"; completeListener is not told.
            failureListener.onFailure(new Throwable("Canceled"));
        }
        Handler handler = remoteConfigHelper.handler;
        if (handler != null) {
            TimeoutTask timeoutTask = remoteConfigHelper.timeoutTask;
            if (timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
            }
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        boolean isSuccessful = task.isSuccessful();
        RemoteConfigHelper remoteConfigHelper = this.helper;
        if (isSuccessful) {
            // On success the complete listener gets the "reserve_urls" value and a null error.
            String string = remoteConfigHelper.remoteConfig.getString("reserve_urls");
            RemoteConfigHelper.RemoteConfigHelperCompleteListener completeListener = remoteConfigHelper.completeListener;
            if (completeListener != null) {
                completeListener.onComplete(string, null);
            }
        } else {
            RemoteConfigHelper.RemoteConfigHelperCompleteListener completeListener2 = remoteConfigHelper.completeListener;
            if (completeListener2 != null) {
                // On failure it gets an empty string plus the task's exception. Callers should
                // tell the two cases apart by the error argument, since a successful fetch could
                // also yield an empty string.
                completeListener2.onComplete("", task.getException());
            }
        }
        // Runs after either branch; it is skipped when the handler or timeoutTask was never set.
        Handler handler = remoteConfigHelper.handler;
        if (handler != null) {
            TimeoutTask timeoutTask = remoteConfigHelper.timeoutTask;
            if (timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
            }
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exc) {
        RemoteConfigHelper remoteConfigHelper = this.helper;
        RemoteConfigHelper.RemoteConfigHelperFailureListener failureListener = remoteConfigHelper.failureListener;
        if (failureListener != null) {
            // The exception is passed on unchanged, and completeListener is not called from this
            // path.
            failureListener.onFailure(exc);
        }
        Handler handler = remoteConfigHelper.handler;
        if (handler != null) {
            TimeoutTask timeoutTask = remoteConfigHelper.timeoutTask;
            if (timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
            }
        }
    }
}
