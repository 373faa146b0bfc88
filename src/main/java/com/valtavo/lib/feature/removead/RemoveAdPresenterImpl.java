/*
 * Presenter for the remove-ad screen; attaching a view starts watching the repository's
 * subscription stream. The stream is subscribed on Schedulers.c and delivered on the Android main
 * thread. It then passes through a map and a filter before reaching a CallbackAdapter bound to
 * this presenter. The resulting subscriber is kept in the presenter's shared disposables.
 */
package com.valtavo.lib.feature.removead;

import androidx.media3.extractor.mp3.a_2;

import com.google.gson.internal.c_2;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.base.BasePresenter;
import com.valtavo.lib.feature.base.BaseView;
import com.valtavo.lib.feature.faq.CallbackAdapter;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableCreate;
import io.reactivex.internal.operators.flowable.FlowableFilter;
import io.reactivex.internal.operators.flowable.FlowableMap;
import io.reactivex.internal.operators.flowable.FlowableObserveOn;
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn;
import io.reactivex.internal.subscribers.LambdaSubscriber;
import io.reactivex.schedulers.Schedulers;

public class RemoveAdPresenterImpl extends BasePresenter<RemoveAdView> implements RemoveAdPresenter {
    public final Repository repository;

    public RemoveAdPresenterImpl(Repository repository) {
        this.repository = repository;
    }

    @Override
    public final void attachView(BaseView baseView) {
        // The base presenter has the view set before the stream is built, so nothing is delivered
        // before attachment.
        super.attachView((RemoveAdView) baseView);
        CompositeDisposable disposables = this.disposables;
        Flowable source = this.repository.observeServers(false);
        Scheduler scheduler = Schedulers.c;
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        // As in Flowable.subscribeOn, upstream requests are moved onto the scheduler only for
        // sources that are not FlowableCreate.
        boolean requestOn = !(source instanceof FlowableCreate);
        FlowableSubscribeOn subscribeOn = new FlowableSubscribeOn<>(source, scheduler, requestOn);
        Scheduler mainThread = AndroidSchedulers.mainThread();
        int bufferSize = Flowable.bufferSize();
        // These checks throw at attach time for a null scheduler or a non-positive buffer size,
        // instead of failing later inside the stream.
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        Flowable observed = Flowable.d(new FlowableObserveOn<>(subscribeOn, mainThread, bufferSize))
                .a(new c_2(26));
        FlowableMap mapped = new FlowableMap<>(observed, new a_2(24));
        Flowable filtered = new FlowableFilter<>(mapped, new c_2(27));
        // Only items that pass both the map and the filter reach the CallbackAdapter.
        LambdaSubscriber subscriber = new LambdaSubscriber<>(new CallbackAdapter(this, 1), new c_2(28), Functions.c);
        filtered.f(subscriber);
        // The subscriber is stored only after it has been subscribed, so the container holds a
        // live subscription.
        disposables.b(subscriber);
    }
}
