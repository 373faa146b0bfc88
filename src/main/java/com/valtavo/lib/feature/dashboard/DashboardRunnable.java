/*
 * Deferred tasks of the dashboard presenter, with the task chosen by index. Several tasks start
 * reactive requests. Each of these subscribes on the io scheduler, observes on the Android main
 * thread, and adds its ConsumerSingleObserver to the presenter's CompositeDisposable, so clearing
 * that container cancels the request. Results come back through DashboardConsumer under the index
 * given at each call. Other tasks act on one-shot App flags and reset them after use, so a later
 * run does not show the same prompt again.
 */
package com.valtavo.lib.feature.dashboard;

import android.content.SharedPreferences;

import com.valtavo.lib.App;
import com.valtavo.lib.SettingPreferences;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.flowable.FlowableElementAtSingle;
import io.reactivex.internal.operators.flowable.FlowableOnErrorReturn;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

// Shared runnable for the presenter's deferred tasks; caseIndex selects which one runs.
public final class DashboardRunnable
implements Runnable {
    public final DashboardPresenterImpl presenter;
    public final int caseIndex;

    public DashboardRunnable(DashboardPresenterImpl dashboardPresenterImpl, int n) {
        this.caseIndex = n;
        this.presenter = dashboardPresenterImpl;
    }

    @Override
    public final void run() {
        DashboardPresenterImpl presenter = this.presenter;
        switch (this.caseIndex) {
            case 0: {
                // The dialog needs all four conditions. showConnectPrompt is cleared whether or
                // not the dialog appeared, while autoConnectRequested and connectPending are
                // cleared only when it did.
                if (App.autoConnectRequested && App.showConnectPrompt && presenter.connectPending
                        && presenter.isViewAttached()) {
                    presenter.view.showConnectDialog(presenter.connectPending, true);
                    presenter.connectPending = false;
                    App.autoConnectRequested = false;
                }
                App.showConnectPrompt = false;
                return;
            }
            case 1:
                presenter.startObserving();
                return;
            case 2:
                presenter.startObserving();
                return;
            case 3: {
                SettingPreferences settingPreferences = presenter.settingPreferences;
                // The null test must come first, because calling isEmpty on a missing id would
                // throw NullPointerException.
                if (settingPreferences.prefs.getString("key_pro_id", null) != null) {
                    SharedPreferences sharedPreferences = settingPreferences.prefs;
                    if (!sharedPreferences.getString("key_pro_id", null).isEmpty()) {
                        CompositeDisposable disposables = presenter.disposables;
                        sharedPreferences.getString("key_pro_id", null);
                        // A stored non-empty pro id starts fetchConfig, whose result
                        // DashboardConsumer index 16 handles. A missing or empty id marks the user
                        // as not pro at once and sets proChecked without making a request.
                        Single single = presenter.repository.fetchConfig();
                        Single on = single.subscribeOn(Schedulers.io());
                        Scheduler scheduler = AndroidSchedulers.mainThread();
                        Single observed = new SingleObserveOn<>(on, scheduler);
                        DashboardConsumer onSuccess = new DashboardConsumer(presenter, 16);
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, Throwable::printStackTrace);
                        observed.subscribe(observer);
                        disposables.add(observer);
                        return;
                    }
                }
                if (presenter.isViewAttached()) {
                    ((DashboardView) presenter.view).setProStatus(Boolean.FALSE);
                }
                App.proChecked = true;
                return;
            }
            case 4:
                presenter.reconnect();
                return;
            case 5:
                presenter.connectSelectedServer();
                return;
            case 6: {
                CompositeDisposable subscriptions = presenter.disposables;
                // A subscription status of 1 in the other preferences store decides which server
                // list is fetched.
                boolean subscribed = presenter.preferences.pref.getInt("key_subscription_status_new", 0) == 1;
                Flowable flowable = presenter.repository.fetchServers(subscribed);
                // An error yields an empty list instead of failing the stream.
                ArrayList fallback = new ArrayList<>();
                Function function = Functions.justFunction(fallback);
                FlowableOnErrorReturn onErrorReturn = new FlowableOnErrorReturn<>(flowable, function);
                ArrayList defaultList = new ArrayList<>();
                // Only element 0 of the stream is taken, with an empty list as the default.
                // Together with the error fallback, both a failure and a stream that ends without
                // emitting reach DashboardConsumer index 18 as an empty list.
                Single on = new FlowableElementAtSingle<>(onErrorReturn, 0L, defaultList).subscribeOn(Schedulers.io());
                Scheduler scheduler = AndroidSchedulers.mainThread();
                Single single = new SingleObserveOn<>(on, scheduler);
                DashboardConsumer onSuccess = new DashboardConsumer(presenter, 18);
                DashboardConsumer onError = new DashboardConsumer(presenter, 19);
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                single.subscribe(observer);
                subscriptions.add(observer);
                return;
            }
            case 7:
                if (presenter.isViewAttached()) {
                    presenter.view.hideProgress();
                }
                return;
            case 8:
                if (presenter.isViewAttached()) {
                    presenter.view.hideProgress();
                }
                return;
            case 9:
                // The FAQ is requested only when none is cached and a region is pending.
                // DashboardConsumer index 20 stores the result, so later runs skip the request.
                if (presenter.settingPreferences.prefs.getString("key_faq", "").isEmpty()) {
                    String pendingRegion = presenter.pendingRegion;
                    if (pendingRegion != null) {
                        CompositeDisposable subscriptions = presenter.disposables;
                        Single single = presenter.repository.getFaq(pendingRegion);
                        Single on = single.subscribeOn(Schedulers.io());
                        Scheduler scheduler = AndroidSchedulers.mainThread();
                        Single observed = new SingleObserveOn<>(on, scheduler);
                        DashboardConsumer onSuccess = new DashboardConsumer(presenter, 20);
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, Throwable::printStackTrace);
                        observed.subscribe(observer);
                        subscriptions.add(observer);
                    }
                }
                return;
            case 10:
                presenter.pingServers(true);
                return;
            default:
                // Falls back to useStartServer when no server is current. The connect dialog shows
                // once if the last server was requested. The pending action is then cleared both
                // in memory and in preferences, so it is not replayed.
                if (presenter.currentServer == null) {
                    presenter.useStartServer();
                }
                if (App.lastServerRequested && presenter.isViewAttached()) {
                    presenter.view.showConnectDialog(true, true);
                    presenter.connectPending = false;
                }
                App.lastServerRequested = false;
                presenter.pendingAction = "";
                presenter.settingPreferences.saveAction("");
                return;
        }
    }
}
