/*
 * Callback whose role depends on its construction. For activateCode it is an RxJava consumer: mode
 * 0 handles a CodeActivationResponse and any other mode handles a failure Throwable. owner and
 * payload are untyped: they hold the presenter and the code String. A success saves the
 * activation and subscribes to user status; a first SocketTimeoutException resubmits the same
 * code once.
 */
package com.valtavo.lib.feature.naviagation;

import android.os.Bundle;

import com.valtavo.lib.AppOpenManager;
import com.valtavo.lib.data.pojo.CodeActivationResponse;
import com.valtavo.lib.data.repo.Repository;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableCreate;
import io.reactivex.internal.operators.flowable.FlowableFilter;
import io.reactivex.internal.operators.flowable.FlowableMap;
import io.reactivex.internal.operators.flowable.FlowableObserveOn;
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.subscribers.LambdaSubscriber;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;

public final class ActivationCallback implements Consumer
{

    public final int mode;
    /**
     * Cast to NavigationPresenterImpl in accept.
     */
    public final Object owner;
    public final Object payload;

    public ActivationCallback(int mode, Object owner, Object payload)
    {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void accept(Object t)
    {
        // activateCode builds mode 1 for errors, which lands in default; any nonzero mode is
        // treated as a failure.
        switch (mode)
        {
            case 0:
            {
                NavigationPresenterImpl presenter = ((NavigationPresenterImpl) owner);
                String activationCode = (String) payload;
                CodeActivationResponse codeActivationResponse = (CodeActivationResponse) t;

                Repository repository = presenter.repository;
                // A success ends the run of failures, so the next timeout gets its own retry.
                presenter.timeoutRetried = false;
                // With no view attached, the response is neither shown nor saved.
                if (presenter.isViewAttached())
                {
                    ((NavigationView) presenter.view).setLoading(false);
                    ((NavigationView) presenter.view).onCodeActivated(codeActivationResponse); // Callback result activation
                    repository.saveActivation(activationCode, codeActivationResponse);
                    // The user-status stream gets the same chain as loadServers; its values reach
                    // PresenterConsumer kind 0 and then onStatusChanged.
                    Flowable status = repository.observeServers(false);
                    Scheduler scheduler = Schedulers.io();
                    ObjectHelper.requireNonNull(scheduler, "scheduler is null");
                    FlowableSubscribeOn subscribeOn = new FlowableSubscribeOn<>(status, scheduler, !(status instanceof FlowableCreate));
                    Scheduler mainThread = AndroidSchedulers.mainThread();
                    int bufferSize = Flowable.bufferSize();
                    ObjectHelper.verifyPositive(bufferSize, "bufferSize");
                    Flowable observed = Flowable.fromPublisher(new FlowableObserveOn<>(subscribeOn, mainThread, false, bufferSize)).flatMapSingle(new RxOperators(2));
                    Flowable filtered = new FlowableFilter<>(new FlowableMap<>(observed, new RxOperators(3)), new RxOperators(0));
                    LambdaSubscriber subscriber = new LambdaSubscriber<>(new PresenterConsumer(presenter, 0), new RxOperators(1), Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
                    filtered.subscribe(subscriber);
                    // Kept in the base disposables, so it outlives the activation request that
                    // started it.
                    presenter.disposables.add(subscriber);
                }
            }
            break;
            default:
            {
                NavigationPresenterImpl presenter = ((NavigationPresenterImpl) owner);
                String activationCode = (String) payload;
                Throwable e = (Throwable) t;

                if (presenter.isViewAttached())
                {
                    ((NavigationView) presenter.view).setLoading(false);
                    // A first timeout is retried once
                    if (e instanceof SocketTimeoutException && !presenter.timeoutRetried)
                    {
                        // Set before the retry, so a second consecutive timeout takes the else
                        // branch: the first timeout retries, the second shows the error.
                        presenter.timeoutRetried = true;
                        ((NavigationView) presenter.view).showActivationRetry();
                        // The retry shows progress again and adds a new observer to
                        // activationDisposables.
                        presenter.activateCode(activationCode);
                    } else
                    {
                        // Cleared so that a later run of failures gets its own single retry.
                        presenter.timeoutRetried = false;
                        ((NavigationView) presenter.view).showCodeActivationError(e);
                        presenter.repository.logActivationError(activationCode, e);
                    }
                }
            }
        }
    }
}
