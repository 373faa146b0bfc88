/*
 * Calls the backend callable named relayApi with a parameter map and exposes the outcome as an
 * RxJava Single. apply is used as a flatMap step once a user is available. It ignores the user and
 * returns a Single that runs subscribe for each subscriber. subscribe sends success to
 * FirestoreResultListener kind 1, which decodes the relay response, and failure to kind 2, which
 * emits a service-unavailable error. Both listeners run on the data source's executor.
 */
package app.config;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallOptions;
import com.google.firebase.functions.HttpsCallableReference;
import com.valtavo.lib.data.firestore.FirestoreDataSource;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleCreate;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public final class RelayApiSubscriber implements Function, SingleOnSubscribe {
    public final FirestoreDataSource dataSource;
    /**
     * apply passes the same map reference to each new instance, so a change to the map affects
     * every call not yet made.
     */
    public final HashMap params;

    public RelayApiSubscriber(FirestoreDataSource dataSource, HashMap hashMap) {
        this.dataSource = dataSource;
        this.params = hashMap;
    }

    @Override
    public final Object apply(Object obj) {
        FirebaseUser user = (FirebaseUser) obj;
        return new SingleCreate(new RelayApiSubscriber(this.dataSource, this.params));
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        FirestoreDataSource firestoreDataSource = this.dataSource;
        FirebaseFunctions functions = firestoreDataSource.functions;
        HttpsCallOptions options = new HttpsCallOptions();
        options.a = HttpsCallOptions.b;
        Task task = new HttpsCallableReference(functions, "relayApi", options).call(this.params);
        ExecutorService executor = firestoreDataSource.executor;
        task.addOnSuccessListener(executor, new FirestoreResultListener(emitter, 1)).addOnFailureListener(executor, new FirestoreResultListener(emitter, 2));
    }
}
