/*
 * Calls the Firebase callable function getDynamicConfig with the stored params and hands the
 * outcome to listeners that hold the Single's emitter. apply ignores its input and returns a new
 * SingleCreate around a copy of this fetcher. So each upstream value yields a fresh Single, and
 * subscribing to it runs subscribe, which sends the request. Both listeners run on the source's executor.
 */
package app.config;

import com.google.android.gms.tasks.Task;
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

public final class DynamicConfigFetcher
implements SingleOnSubscribe,
Function {
    public final FirestoreDataSource source;
    public final HashMap params;
    public final String requestKey;

    public DynamicConfigFetcher(FirestoreDataSource source, HashMap params, String requestKey) {
        this.source = source;
        this.params = params;
        this.requestKey = requestKey;
    }

    @Override
    public Object apply(Object object) {
        DynamicConfigFetcher fetcher = new DynamicConfigFetcher(this.source, this.params, this.requestKey);
        return new SingleCreate(fetcher);
    }

    @Override
    public void subscribe(SingleEmitter singleEmitter) {
        FirestoreDataSource firestoreDataSource = this.source;
        FirebaseFunctions functions = firestoreDataSource.functions;
        HttpsCallOptions options = new HttpsCallOptions();
        options.a = HttpsCallOptions.b;
        Task task = new HttpsCallableReference(functions, "getDynamicConfig", options).a(this.params);
        ExecutorService executor = firestoreDataSource.executor;
        // The emitter-first DynamicConfigListener goes to the success hook and the key-first one
        // to the failure hook; both carry requestKey.
        task.addOnSuccessListener(executor, new DynamicConfigListener(singleEmitter, this.requestKey)).addOnFailureListener(executor, new DynamicConfigListener(this.requestKey, singleEmitter));
    }
}
