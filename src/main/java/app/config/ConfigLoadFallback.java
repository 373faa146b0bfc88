/*
 * Error handler shared by the server-config load, the FAQ load and a query load. On an
 * unauthenticated error that was not forced, it retries once through runAuthenticated; otherwise
 * it passes the error on. Kind 0 logs the language/key path and retries loadServerConfig through
 * callable kind 2. Kind 1 logs the faq path and retries loadFaq through callable kind 1 with the
 * key. Any other kind retries silently with a FirestoreQueryCallable that receives both strings.
 */
package app.config;

import android.util.Log;

import com.valtavo.lib.data.firestore.FirestoreDataSource;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class ConfigLoadFallback implements Function {
    public final int kind;
    public final FirestoreDataSource dataSource;
    public final boolean forced;
    public final String key;
    public final String language;

    public ConfigLoadFallback(FirestoreDataSource firestoreDataSource, boolean z, String str, String str2, int i) {
        this.kind = i;
        this.dataSource = firestoreDataSource;
        this.forced = z;
        this.key = str;
        this.language = str2;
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
                    StringBuilder sb = new StringBuilder("loadServerConfig ← ERROR [");
                    sb.append(this.language);
                    sb.append("/");
                    sb.append(str);
                    sb.append("]");
                    Log.e("FirestoreDataSource", sb.toString(), err);
                    return Single.error(err);
                }
                return firestoreDataSource.runAuthenticated(new FirestoreLookupCallable(firestoreDataSource, str, 2));
            case 1:
                if (forced || !FirestoreDataSource.isUnauthenticated(err)) {
                    Log.e("FirestoreDataSource", "loadFaq ← ERROR [faq/" + this.language + "]", err);
                    return Single.error(err);
                }
                return firestoreDataSource.runAuthenticated(new FirestoreLookupCallable(firestoreDataSource, str, 1));
            default:
                if (forced || !FirestoreDataSource.isUnauthenticated(err)) {
                    return Single.error(err);
                }
                // Only this branch hands the language string to the retry. The other two retries
                // receive just the key.
                return firestoreDataSource.runAuthenticated(new FirestoreQueryCallable(firestoreDataSource, this.language, str, 0));
        }
    }
}
