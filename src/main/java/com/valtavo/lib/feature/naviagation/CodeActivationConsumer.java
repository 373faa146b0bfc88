/*
 * Handles the result of a code activation for a navigation presenter, with mode choosing the
 * branch: mode 0 treats the value as a successful CodeActivationResponse, and any other mode
 * treats it as a Throwable. Both branches act only while the presenter's view is attached. Each
 * branch first hides the loading state, then reports to the view, and then records the outcome in
 * the repository.
 */
package com.valtavo.lib.feature.naviagation;

import com.valtavo.lib.data.pojo.CodeActivationResponse;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.flowable.FlowableFilter;
import io.reactivex.internal.operators.flowable.FlowableMap;
import io.reactivex.internal.subscribers.LambdaSubscriber;
import io.reactivex.schedulers.Schedulers;

public final class CodeActivationConsumer implements Consumer {
    public final int mode;
    public final NavigationPresenterImpl presenter;
    public final String code;

    public CodeActivationConsumer(NavigationPresenterImpl presenter, String code, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.code = code;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void accept(Object o) {
        switch (mode){
            case 0:
                CodeActivationResponse user = (CodeActivationResponse) o;
                if (presenter.isViewAttached()) {
                    ((NavigationView) presenter.view).showLoading(false);
                    ((NavigationView) presenter.view).onCodeActivated(user);
                    // The activation is saved after the view has been told. The server-count
                    // subscription below is built only after this call returns.
                    presenter.repository.saveActivation(code, user);
                    // The server stream comes from observeServers(false) and passes through
                    // RxFunctions(2). Each emission is then mapped by RxFunctions(3), and
                    // RxOperators(3) drops values equal to 0, so a zero count never reaches the
                    // view.
                    Flowable status = Flowable.f(presenter.repository.observeServers(false).m(Schedulers.c).g(AndroidSchedulers.a()))
                            .c(new com.valtavo.lib.RxFunctions(2));
                    Flowable count = new FlowableFilter<>(new FlowableMap<>(status, new com.valtavo.lib.RxFunctions(3)), new RxOperators(3));
                    // RewardConsumer(2) shows each count on the view while it is attached.
                    // RxOperators(4) logs stream errors under the "NavigationPresenterImpl" tag.
                    LambdaSubscriber subscriber = new LambdaSubscriber<>(new RewardConsumer(2, presenter), new RxOperators(4), Functions.c);
                    count.k(subscriber);
                    presenter.disposables.b(subscriber);
                }
                break;
            default:
                // Every mode other than 0 casts the value to Throwable, so a non-Throwable value
                // here throws ClassCastException.
                Throwable e = (Throwable) o;
                if (presenter.isViewAttached()) {
                    ((NavigationView) presenter.view).showLoading(false);
                    ((NavigationView) presenter.view).onCodeActivationError(e);
                    presenter.repository.logActivationError(code, e);
                }
        }


    }
}
