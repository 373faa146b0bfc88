/*
 * Error handler for the settings and config loads. When the error is an unauthenticated error and
 * the call was not forced, it reruns the load through runAuthenticated with a
 * FirestoreLookupCallable. Otherwise it passes the error on. Kind 0 serves loadSettings and
 * retries with callable kind 3. Any other kind serves getConfig and retries with callable kind 0,
 * which calls getConfig again.
 */
package app.config;

import android.util.Log;

import com.valtavo.lib.data.firestore.FirestoreDataSource;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class SettingsLoadFallback implements Function {
    public final int kind;
    public final FirestoreDataSource dataSource;
    public final boolean forced;
    public final String key;

    public SettingsLoadFallback(FirestoreDataSource firestoreDataSource, boolean z, String str, int i) {
        this.kind = i;
        this.dataSource = firestoreDataSource;
        this.forced = z;
        this.key = str;
    }

    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        boolean forced = this.forced;
        String str = this.key;
        FirestoreDataSource firestoreDataSource = this.dataSource;
        Throwable err = (Throwable) obj;
        switch (kind) {
            case 0:
                if (forced || !FirestoreDataSource.isUnauthenticated(err)) {
                    // Offline errors are passed on silently. Other errors are logged with the
                    // settings/<key> path before being emitted.
                    if (!FirestoreDataSource.isOfflineError(err)) {
                        Log.e("FirestoreDataSource", "loadSettings ← ERROR [settings/" + str + "]", err);
                    }
                    return Single.error(err);
                }
                // Retry once after authenticating
                return firestoreDataSource.runAuthenticated(new FirestoreLookupCallable(firestoreDataSource, str, 3));
            default:
                if (forced || !FirestoreDataSource.isUnauthenticated(err)) {
                    return Single.error(err);
                }
                return firestoreDataSource.runAuthenticated(new FirestoreLookupCallable(firestoreDataSource, str, 0));
        }
    }
}
