/*
 * Handles one Firestore load in one of two roles, chosen by the constructor that built it. Built
 * with a FirestoreDataSource and a String, it is an RxJava error handler: it retries once with
 * authentication, turns a missing document or denied permission into an empty list, and passes
 * other errors to Single.e. Built with an s11 and a byte array, it is a CallbackToFutureAdapter
 * resolver that hands the completer to a uv3 task. Each method casts owner and payload to its own
 * constructor's types, so calling the other one fails with ClassCastException.
 */
package app.config;

import ads_mobile_sdk.s11;
import ads_mobile_sdk.uv3;

import android.util.Log;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.firebase.firestore.FirebaseFirestoreException;
import com.valtavo.lib.data.firestore.FirestoreDataSource;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.Collections;

public final class ServerLoadFallback
implements Function,
CallbackToFutureAdapter.Resolver {
    public final Object owner;
    public final String collection;
    /**
     * While false, an unauthenticated error triggers one authenticated retry; when true, that
     * error falls through to the other checks.
     */
    public final boolean retried;
    public final String documentId;
    public final Serializable payload;

    public ServerLoadFallback(s11 owner, String collection, boolean retried, String documentId, byte[] payload) {
        this.owner = owner;
        this.collection = collection;
        this.retried = retried;
        this.documentId = documentId;
        this.payload = payload;
    }

    @Override
    public Object apply(Object object) {
        FirestoreDataSource firestoreDataSource = (FirestoreDataSource)this.owner;
        String argument = (String)this.payload;
        Throwable error = (Throwable)object;
        if(!this.retried && FirestoreDataSource.isUnauthenticated(error)) {
            return firestoreDataSource.runAuthenticated(new FirestoreQueryCallable(firestoreDataSource, this.documentId, argument, 1));
        }
        boolean isFirestoreError = error instanceof FirebaseFirestoreException;
        // && binds tighter than ||, so NOT_FOUND counts only for a FirebaseFirestoreException,
        // while a permission-denied error matches whatever its type.
        if(isFirestoreError && ((FirebaseFirestoreException)error).a == FirebaseFirestoreException.Code.NOT_FOUND || FirestoreDataSource.isPermissionDenied(error)) {
            if(isFirestoreError) {
                ((FirebaseFirestoreException)error).a.name();
            } else {
                error.getClass();
            }
            FirestoreDataSource.isPermissionDenied(error);
            // A missing document or denied access yields an empty list
            return Single.just(Collections.EMPTY_LIST);
        }
        // Offline errors are still passed on, just without this log line.
        if(!FirestoreDataSource.isOfflineError(error)) {
            Log.e("FirestoreDataSource", "loadServers ← ERROR [" + this.collection + "/" + this.documentId + "]", error);
        }
        return Single.error(error);
    }

    @Override
    public Object e(CallbackToFutureAdapter.Completer completer) {
        s11 s112 = (s11)this.owner;
        byte[] byArray = (byte[])this.payload;
        // The completer goes to uv3, which runs via execute on s11's a field; the empty string
        // returned is only the value the resolver contract asks for.
        uv3 task = new uv3(s112, this.collection, completer, this.retried, this.documentId, byArray);
        s112.a.execute(task);
        return "";
    }

    public ServerLoadFallback(FirestoreDataSource owner, boolean retried, String collection, String documentId, String payload) {
        this.owner = owner;
        this.retried = retried;
        this.collection = collection;
        this.documentId = documentId;
        this.payload = payload;
    }
}
