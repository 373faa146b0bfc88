/*
 * Presenter for the history screen. On attach it subscribes to the repository's history stream
 * with callbacks bound to this presenter and records whether the subscription is free or paid.
 * selectServer sends a free user who picks a non-free server to openServer. Otherwise it fetches
 * the server list and handles the result with a callback that receives this presenter and the
 * chosen server.
 */
package com.valtavo.lib.feature.historylist;

import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.base.BasePresenter;
import com.valtavo.lib.feature.base.BaseView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.subscribers.LambdaSubscriber;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HistoryListPresenterImpl extends BasePresenter<HistoryListView> implements HistoryListPresenter {
    public final Repository repository;
    /**
     * Null before attachView; a subscription status of 0 gives FREE and any other value gives PRO.
     */
    public Status status;

    public HistoryListPresenterImpl(Repository repository) {
        this.repository = repository;
    }


    @Override
    public void attachView(BaseView view) {
        super.attachView((HistoryListView) view);
        CompositeDisposable disposables = this.disposables;
        Flowable history = repository.getHistory();
        Flowable observed = history.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Flowable withLoading = observed.doOnSubscribe(new HistoryListCallback(0, this));
        LambdaSubscriber subscriber = new LambdaSubscriber<>(new HistoryListCallback(1, this), new HistoryListCallback(2, this), Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
        withLoading.subscribe(subscriber);
        disposables.add(subscriber);
        // Read once per attach, so a subscription change takes effect only on the next attach. For
        // example, status 2 gives PRO.
        status = repository.getSubscriptionStatus() == 0 ? Status.FREE : Status.PRO;
    }

    @Override
    public void selectServer(Server server) {
        // Does nothing when no view is attached.
        if (!hasView())
            return;

        // Only a FREE user choosing a server whose status is not FREE goes to openServer. PRO
        // users and FREE servers take the fetch path below.
        if (status == Status.FREE && server.getStatus() != Status.FREE) {
            view.openServer(server);
        } else {
            CompositeDisposable disposables = this.disposables;
            // The server list is fetched again on every selection: the chosen server is looked up
            // by IP in the fresh list and selected, or the dashboard is told it is not available.
            Flowable servers = repository.fetchServers(false);
            Flowable observed = servers.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            LambdaSubscriber subscriber = new LambdaSubscriber<>(
                    list -> {
                        if (!hasView()) return;
                        for (Server fresh : (List<Server>) list) {
                            if (fresh.getIp().equals(server.getIp())) {
                                App.selectedServer = fresh;
                                App.serverSelected = true;
                                view.openDashboard(fresh.getIp());
                                return;
                            }
                        }
                        view.openDashboard(null);
                    },
                    new HistoryListCallback(3, this), Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
            observed.subscribe(subscriber);
            disposables.add(subscriber);
        }
    }

}
