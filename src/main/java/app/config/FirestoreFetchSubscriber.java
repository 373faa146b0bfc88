/*
 * Serves a FirestoreDataSource in two roles. As an RxJava error consumer, it clears the source's
 * cachedUser while holding the source's lock. As a Single source, it calls auth.g() and routes
 * success to FirestoreResultListener and failure to CacheUpdateContinuation, both holding the
 * emitter and both run on the source's executor.
 */
package app.config;

import com.valtavo.lib.data.firestore.FirestoreDataSource;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeoutException;

public final class FirestoreFetchSubscriber
implements SingleOnSubscribe,
Consumer {
    public final FirestoreDataSource source;
    public final int type;

    public FirestoreFetchSubscriber(FirestoreDataSource source, int type) {
        this.type = type;
        this.source = source;
    }

    @Override
    public void accept(Object object) {
        // Type 1 clears the cache for any value. Every other type clears it only for a
        // TimeoutException and ignores all other errors.
        switch (this.type) {
            default: {
                FirestoreDataSource dataSource = this.source;
                if(!(((Throwable)object) instanceof TimeoutException)) return;
                synchronized (dataSource.lock) {
                    dataSource.cachedUser = null;
                    return;
                }
            }
            case 1: 
        }
        FirestoreDataSource dataSource = this.source;
        synchronized (dataSource.lock) {
            dataSource.cachedUser = null;
            return;
        }
    }

    @Override
    public void subscribe(SingleEmitter singleEmitter) {
        FirestoreDataSource firestoreDataSource = this.source;
        firestoreDataSource.auth.g().addOnSuccessListener(firestoreDataSource.executor, new FirestoreResultListener(singleEmitter, 0)).addOnFailureListener(firestoreDataSource.executor, new CacheUpdateContinuation(0, firestoreDataSource, singleEmitter));
    }
}
