/*
 * Defers one FirestoreDataSource load until call time and picks the method by kind: 0 getConfig, 1
 * loadFaq, 2 loadServerConfig, any other value loadSettings. Every path passes true as the second
 * argument. In the fallback classes, a true flag makes an unauthenticated error final instead of
 * triggering runAuthenticated again.
 */
package app.config;

import com.valtavo.lib.data.firestore.FirestoreDataSource;

import java.util.concurrent.Callable;

public final class FirestoreLookupCallable implements Callable {
    public final int kind;
    public final FirestoreDataSource dataSource;
    public final String key;

    public FirestoreLookupCallable(FirestoreDataSource firestoreDataSource, String str, int i) {
        this.kind = i;
        this.dataSource = firestoreDataSource;
        this.key = str;
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        FirestoreDataSource firestoreDataSource = this.dataSource;
        String str = this.key;
        switch (kind) {
            case 0:
                return firestoreDataSource.getConfig(str, true);
            case 1:
                return firestoreDataSource.loadFaq(str, true);
            case 2:
                return firestoreDataSource.loadServerConfig(str, true);
            default:
                return firestoreDataSource.loadSettings(str, true);
        }
    }
}
