/*
 * Groups small Rx callbacks, selected by mode, that serve as a predicate, a consumer or a
 * function. As a consumer, it logs throwables under the "NavigationPresenterImpl" tag, except in
 * mode 2, which ignores them. As a predicate, modes 0 and 3 reject zero integers, and other modes
 * keep servers whose status is not FREE. As a function, it extracts a config, wraps an error in a
 * Single, filters a server list, or returns a list size.
 */
package com.valtavo.lib.feature.naviagation;

import android.util.Log;

import com.valtavo.lib.data.api.ConfigResponse;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.flowable.FlowableFilter;
import io.reactivex.internal.operators.flowable.FlowableToListSingle;

import java.util.List;

public final class RxOperators implements Predicate, Consumer, Function {
    public final int mode;

    public RxOperators(int mode) {
        this.mode = mode;
    }

    @Override
    public void accept(Object o) {
         switch (mode){
             case 1:
                 Log.d("NavigationPresenterImpl", ((Throwable)o).toString());
                 break;
             case 2:
                 // Errors of this stream are ignored
                 break;
             default:
                 Log.d("NavigationPresenterImpl", ((Throwable)o).toString());
         }
    }

    @Override
    public boolean test(Object o) {
        switch (mode){
            case 0:
            case 3:
                // A value of 0 fails the test, so a count stream emitting 3, 0, 5 passes only 3
                // and 5.
                return (int)o != 0;
            case 5:
                return ((Server) o).getStatus() != Status.FREE;
            default:
                return ((Server) o).getStatus() != Status.FREE;
        }

    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object o) {
        switch (mode){
            case 0:
                return ((ConfigResponse) o).getConfig();
            case 1:
                return Single.error((Throwable) o);
            case 2:
                // Builds a Single that emits the servers passing the mode 5 predicate. A list with
                // statuses FREE, non-FREE, FREE yields a one-item list.
                return new FlowableToListSingle<>(new FlowableFilter<>(Flowable.fromIterable((List) o),
                        new RxOperators(5)));
            case 3:
                // The size is returned as a boxed Integer, which is the type the mode 3 predicate
                // casts and compares against zero.
                return ((List) o).size();
            case 4:
                return new FlowableToListSingle<>(new FlowableFilter<>(Flowable.fromIterable((List) o),
                        new RxOperators(5)));
            default:
                return ((List) o).size();
        }

    }

}
