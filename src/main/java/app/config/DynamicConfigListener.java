/*
 * Settles an RxJava single emitter with the result of a callable function request for the dynamic
 * config of one IP. A response map with a non-empty string under "config" is emitted as success,
 * and every other outcome, including request failures, becomes an error naming the IP. Both
 * constructors store the same two fields and differ only in argument order.
 */
package app.config;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.functions.HttpsCallableResult;
import com.valtavo.lib.data.firestore.FirestoreDataSource;

import io.reactivex.SingleEmitter;

import java.util.Map;

public final class DynamicConfigListener implements OnSuccessListener, OnFailureListener {
    public final SingleEmitter emitter;

    public final String ip;

    public DynamicConfigListener(SingleEmitter singleEmitter, String ip) {
        this.emitter = singleEmitter;
        this.ip = ip;
    }

    @Override
    public void onFailure(Exception e) {
        // Offline errors skip the log but are still emitted; a null exception is replaced with a
        // generic one so the emitter always receives a non-null error.
        if (!FirestoreDataSource.isOfflineError(e)) {
            Log.e("FirestoreDataSource", "fetchDynamicConfig \u2190 ERROR ip=" + this.ip, e);
        }
        Exception cause = e == null ? new Exception("getDynamicConfig failed") : e;
        FirestoreDataSource.emitError(this.emitter, cause);
    }

    @Override
    public void onSuccess(Object o) {
        Object raw = ((HttpsCallableResult) o).a;
        // Any response that is not a map fails at once.
        if (!(raw instanceof Map)) {
            FirestoreDataSource.emitError(this.emitter, new Exception("getDynamicConfig: invalid response for ip: " + this.ip));
        } else {
            Object configValue = ((Map) raw).get("config");
            String urls;
            // Traced cases: config false goes to the else branch; config true, a missing key or an
            // empty string reach the same "Server unavailable" error from the inner path; only a
            // non-empty string such as "x" is emitted as success.
            if (!(configValue instanceof Boolean) || (Boolean) configValue) {
                if (configValue instanceof String && !((String) configValue).isEmpty()) {
                    urls = (String) configValue;
                    FirestoreDataSource.emitSuccess(this.emitter, urls);
                    return;
                }

                FirestoreDataSource.emitError(this.emitter, new Exception("Server unavailable: " + this.ip));
            } else {
                FirestoreDataSource.emitError(this.emitter, new Exception("Server unavailable: " + this.ip));
            }
        }
    }

    public DynamicConfigListener(String ip, SingleEmitter singleEmitter) {
        this.ip = ip;
        this.emitter = singleEmitter;
    }
}
