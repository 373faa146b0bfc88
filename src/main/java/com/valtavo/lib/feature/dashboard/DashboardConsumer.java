/*
 * Success, error and subscribe callbacks for the dashboard presenter's reactive requests, with one
 * branch per index chosen at construction. Each branch casts the emitted object to the type its
 * stream produces, such as Throwable, List, Disposable, String, AdSettings, CheckProResponse,
 * Boolean or Long, so pairing an index with the wrong stream throws ClassCastException. The
 * branches then update presenter fields, App static flags, shared preferences or the view. The
 * server-list branches save the list through the repository and hand it back to the presenter's
 * selectFastestServer and pingUnmeasuredServers methods.
 */
package com.valtavo.lib.feature.dashboard;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.pojo.CheckProResponse;
import com.valtavo.lib.data.pojo.HistoryItem;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.injection.NetworkModule;
import com.valtavo.lib.util.PingUtils;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

// Shared consumer for the presenter's callbacks; caseIndex selects which one runs.
public final class DashboardConsumer implements Consumer {
    public final DashboardPresenterImpl presenter;
    public final int caseIndex;

    public DashboardConsumer(DashboardPresenterImpl dashboardPresenterImpl, int n) {
        this.caseIndex = n;
        this.presenter = dashboardPresenterImpl;
    }

    @Override
    public final void accept(Object object) {
        DashboardPresenterImpl presenter = this.presenter;
        switch (this.caseIndex) {
            case 0: {
                Throwable throwable = (Throwable) object;
                try {
                    // Every error becomes a generic showError. An exception thrown by the view
                    // call is swallowed, so the error path cannot throw again.
                    if (presenter.isViewAttached()) {
                        presenter.view.showError();
                    }
                } catch (Exception ignored) {}
                return;
            }
            case 1: {
                List list = (List) object;
                try {
                    // When no server is current yet, the list is ignored.
                    Server currentServer = presenter.currentServer;
                    if (currentServer != null) {
                        // Keep the current server if it is still listed, otherwise fall back to the first free one.
                        Iterator iterator = list.iterator();
                        Server freeServer;
                        Server matchingServer;
                        // The loop ends with matchingServer set to the first entry whose IP and
                        // type both equal the current server's, or null once the list runs out.
                        // freeServer is reset to null on every pass, so the fallback below starts
                        // from null.
                        do {
                            boolean hasNext = iterator.hasNext();
                            freeServer = null;
                            if (!hasNext) {
                                matchingServer = null;
                                break;
                            }
                            matchingServer = (Server) iterator.next();
                        } while (!matchingServer.getIp().equals(currentServer.getIp())
                                || matchingServer.getType() != currentServer.getType());
                        if (matchingServer == null) {
                            // If no entry is FREE, null is stored as both App.selectedServer and
                            // currentServer and is passed to showServer.
                            for (Server server : (List<Server>) list) {
                                if (server.getStatus() == Status.FREE) {
                                    freeServer = server;
                                    break;
                                }
                            }
                            App.selectedServer = freeServer;
                            presenter.currentServer = freeServer;
                            presenter.view.showServer(freeServer);
                            return;
                        }
                        // A match leaves the selection untouched, even when the listed entry
                        // differs from the current one in other fields.
                        return;
                    }
                } catch (Exception e) {
                    // A listed server with a null IP makes the equals call throw
                    // NullPointerException, which ends up here and is only printed.
                    e.printStackTrace();
                }
                return;
            }
            case 2: {
                Disposable disposable = (Disposable) object;
                if (presenter.isViewAttached()) {
                    presenter.view.showConnectProgress(true);
                }
                return;
            }
            case 3: {
                // Receives the connection message. If a reconnect was requested, it calls
                // presenter.reconnect and skips all of the bookkeeping below.
                String message = (String) object;
                if (presenter.isViewAttached()) {
                    presenter.view.hideProgress();
                }
                if (presenter.isViewAttached()) {
                    boolean reconnectRequested = App.reconnectRequested;
                    if (reconnectRequested) {
                        presenter.reconnect();
                    } else {
                        presenter.view.setConnectionState(message, true, reconnectRequested);
                        // Builds one history item that pairs the current wall-clock time with the
                        // current server.
                        List list = Collections.singletonList(new HistoryItem(Long.valueOf(System.currentTimeMillis()),
                                presenter.currentServer));
                        // The history write runs off the main thread; its result is ignored, an error
                        // is only printed, and neither changes the view.
                        Single on = presenter.repository.addHistory(list).subscribeOn(Schedulers.io());
                        Scheduler scheduler = AndroidSchedulers.mainThread();
                        Single single = new SingleObserveOn<>(on, scheduler);
                        single.subscribe(new ConsumerSingleObserver<>(result -> { }, Throwable::printStackTrace));
                        Server currentServer = presenter.currentServer;
                        if (currentServer != null) {
                            presenter.view.showServerName(currentServer.getName());
                        }
                        // The IP shown prefers App.selectedServer and falls back to currentServer;
                        // if both are null, no IP is shown.
                        Server server = App.selectedServer;
                        if (server != null || (server = presenter.currentServer) != null) {
                            presenter.view.showServerIp(server.getIp());
                        }
                        Server connectedServer = presenter.currentServer;
                        SettingPreferences settingPreferences = presenter.settingPreferences;
                        // Serializes the connected server as JSON with the preferences' own Gson
                        // instance.
                        String serverJson = settingPreferences.gson.toJson(connectedServer);
                        SharedPreferences sharedPreferences = settingPreferences.prefs;
                        sharedPreferences.edit().putString("key_connect_server", serverJson).apply();
                        // key_first_start is written once, and only while it still holds the
                        // default 0.
                        if (sharedPreferences.getLong("key_first_start", 0L) == 0L) {
                            sharedPreferences.edit().putLong("key_first_start", new Date().getTime()).apply();
                        }
                        // The counter rises by one on each connection that reaches this point. At
                        // counts 21 and 42 the test 21 % 21 == 0 holds and the rate dialog shows.
                        // At 50 and 100 the rate-us screen shows, unless key_show_rate_us_screen
                        // was set to false. A count that is a multiple of both, such as 1050,
                        // triggers both.
                        sharedPreferences.edit().putLong("key_last_rate_us_counter",
                                sharedPreferences.getLong("key_last_rate_us_counter", 0L) + 1L).apply();
                        if (sharedPreferences.getLong("key_last_rate_us_counter", 0L) % 21L == 0L
                                && presenter.isViewAttached()) {
                            presenter.view.showRateDialog();
                        }
                        if (sharedPreferences.getBoolean("key_show_rate_us_screen", true)
                                && sharedPreferences.getLong("key_last_rate_us_counter", 0L) % 50L == 0L
                                && presenter.isViewAttached()) {
                            presenter.view.showRateUsScreen();
                        }
                    }
                }
                return;
            }
            case 4:
                presenter.handleConfigError((Throwable) object);
                return;
            case 5: {
                Disposable disposable = (Disposable) object;
                if (presenter.isViewAttached()) {
                    presenter.view.showServersLoading(true);
                }
                return;
            }
            case 6: {
                List list = (List) object;
                // Stamps the ping time under key_ping_time for OpenVPN and under the other key
                // otherwise. It then saves the list and calls selectFastestServer before
                // pingUnmeasuredServers on that same list.
                long timeInMillis = Calendar.getInstance().getTimeInMillis();
                SettingPreferences settingPreferences = presenter.settingPreferences;
                settingPreferences.prefs.edit()
                        .putLong(settingPreferences.isOpenVpnProtocol() ? "key_ping_time" : "key_ping_time_ss", timeInMillis)
                        .apply();
                presenter.repository.saveHistory(list);
                presenter.selectFastestServer(list);
                presenter.pingUnmeasuredServers(list);
                return;
            }
            case 7: {
                Disposable disposable = (Disposable) object;
                if (presenter.isViewAttached()) {
                    presenter.view.showServersLoading(true);
                }
                return;
            }
            case 8: {
                List list = (List) object;
                // Same as index 6, but without the time stamp or the fastest-server selection.
                presenter.repository.saveHistory(list);
                presenter.pingUnmeasuredServers(list);
                return;
            }
            case 9: {
                // Caches the ad settings on the presenter and saves them. A getGoogle value of 1
                // while googleMode is off runs syncSubscription(false) and turns the mode on. A
                // value of 0 while the mode is on resets the network module and turns it off. Any
                // other value, or a mode already in step, leaves googleMode unchanged.
                AdSettings settings = presenter.adSettings = (AdSettings) object;
                Repository repository = presenter.repository;
                repository.saveAdSettings(settings);
                if (presenter.adSettings.getGoogle() == 1 && !App.googleMode) {
                    repository.syncSubscription(false);
                    App.googleMode = true;
                }
                if (presenter.adSettings.getGoogle() == 0 && App.googleMode) {
                    NetworkModule.reset(App.instance);
                    App.googleMode = false;
                }
                presenter.useLocalServer();
                return;
            }
            case 10: {
                Throwable throwable = (Throwable) object;
                // An error here still ends in useLocalServer, the same follow-up that index 9 runs
                // on success.
                presenter.useLocalServer();
                return;
            }
            case 11: {
                Disposable disposable = (Disposable) object;
                if (presenter.isViewAttached()) {
                    presenter.view.showServersLoading(true);
                }
                return;
            }
            case 12: {
                List list = (List) object;
                SettingPreferences settingPreferences = presenter.settingPreferences;
                // key_try_count caps the retries. Counts 0 and 1 ping again and raise the count to
                // 1 and then 2. The third result, read at count 2, takes the else branch.
                if (settingPreferences.prefs.getInt("key_try_count", 0) < 2) {
                    presenter.pingUnmeasuredServers(list);
                    SharedPreferences sharedPreferences = settingPreferences.prefs;
                    int tryCount = sharedPreferences.getInt("key_try_count", 0) + 1;
                    sharedPreferences.edit().putInt("key_try_count", tryCount).apply();
                } else {
                    // Out of retries: servers still without a ping get the worst value.
                    for (Server server : (List<Server>) list) {
                        // Only an exact 0 counts as unmeasured. The 999 value and its signal are
                        // written into the same objects that saveHistory stores below.
                        if (server.getPing() == 0.0F) {
                            server.setPing(999.0F);
                            server.setSignal(PingUtils.toSignal(999.0F));
                        }
                    }
                }
                // The list is saved in both branches, after the pings start or after the fallback
                // values are set.
                presenter.repository.saveHistory(list);
                return;
            }
            case 13:
                DashboardPresenterImpl.onServersLoaded(presenter, (List) object);
                return;
            case 14:
                presenter.handleConfigError((Throwable) object);
                return;
            case 15: {
                Long time = (Long) object;
                // Timer ticks reach the view only under OpenVPN.
                if (presenter.settingPreferences.isOpenVpnProtocol() && presenter.isViewAttached()) {
                    presenter.view.updateTimer(time);
                }
                return;
            }
            case 16: {
                CheckProResponse response = (CheckProResponse) object;
                App.proChecked = true;
                // proChecked becomes true for any response. Only status 0 sets pro to false; other
                // statuses leave the view's pro status as it was.
                if (response.getStatus() == 0 && presenter.isViewAttached()) {
                    ((DashboardView) presenter.view).setProStatus(Boolean.FALSE);
                }
                return;
            }
            case 17: {
                Boolean connected = (Boolean) object;
                Log.w("DashboardPresenterImpl", "checkConnection: " + connected);
                // A false result changes nothing beyond the log line. A true one adopts the server
                // saved in preferences as current and records its IP in App.connectedIp.
                if (connected) {
                    App.isVpnActive = true;
                    presenter.connectPending = false;
                    presenter.currentServer = presenter.settingPreferences.getConnectServer();
                    App.connectedIp = presenter.currentServer.getIp();
                    if (presenter.isViewAttached()) {
                        presenter.view.showServer(presenter.currentServer);
                        presenter.view.showServerIp(presenter.currentServer.getIp());
                    }
                }
                return;
            }
            case 18:
                DashboardPresenterImpl.onServersLoaded(presenter, (List) object);
                return;
            case 19:
                presenter.handleConfigError((Throwable) object);
                return;
            case 20: {
                List list = (List) object;
                // Caches the FAQ as JSON together with its fetch time and the region it was
                // requested for. DashboardRunnable index 9 only requests the FAQ while key_faq is
                // empty, so this write stops later requests.
                String json = new Gson().toJson(list);
                SettingPreferences settingPreferences = presenter.settingPreferences;
                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences sharedPreferences = settingPreferences.prefs;
                sharedPreferences.edit().putLong("key_faq_time", currentTimeMillis).apply();
                sharedPreferences.edit().putString("key_faq", json).putString("key_faq_locale", presenter.pendingRegion).apply();
                return;
            }
            default: {
                // When sorting applies, it is done in place, so the caller's list changes order.
                List list = (List) object;
                // Before API level 24 List.sort is unavailable, so the first item is used
                // unsorted; an empty list leaves the current server as it is.
                if (list.isEmpty()) {
                    return;
                }
                HistoryItem item = (HistoryItem) list.get(0);
                if (Build.VERSION.SDK_INT >= 24) {
                    // Newest history entry first.
                    list.sort(Comparator.comparingLong(new HistoryTimeFunction(0)).reversed());
                    item = (HistoryItem) list.get(0);
                }
                Server server = presenter.currentServer = item.getServer();
                presenter.view.showServer(server);
                // historyPending is cleared only when an item was found; an empty list returns
                // before this line and leaves the flag unchanged.
                presenter.historyPending = false;
                return;
            }
        }
    }
}
