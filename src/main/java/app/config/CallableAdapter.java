/*
 * Adapts one Callable into both an RxJava Function and a Tasks Continuation, so the same deferred
 * work can run after a user lookup or after a completed task.
 */
package app.config;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public final class CallableAdapter implements Function, Continuation {
    public final Callable callable;

    public CallableAdapter(Callable callable) {
        this.callable = callable;
    }

    @Override
    public Object apply(Object o) {
        Callable lambda = this.callable;
        FirebaseUser user = (FirebaseUser) o;

        // The incoming user is ignored. An exception from the callable goes to Single.error, and that
        // result is returned instead of the exception being thrown out of apply.
        try {
            return (SingleSource) lambda.call();
        } catch (Exception e) {
            return Single.error(e);
        }
    }

    @Override
    public Object then(Task task) throws Exception {
        // The finished task is not inspected; an exception from the callable propagates, and Tasks
        // turns it into a failed continuation task.
        return (Task) this.callable.call();
    }
}
