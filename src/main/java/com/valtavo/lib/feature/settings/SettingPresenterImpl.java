/*
 * Presenter behind the settings screen. On attach it copies every stored switch into the
 * SettingView; afterwards it writes each change back to SharedPreferences and loads servers for
 * the picker. attachView sets status, and both load methods read it, so loads must come after
 * attachView. Sort-by-ping and group-by-country exclude each other, and a manual server choice
 * turns off the ping and minimum-clients picking modes.
 */
package com.valtavo.lib.feature.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.valtavo.lib.App;
import com.valtavo.lib.Preferences;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.base.BasePresenter;
import com.valtavo.lib.feature.base.BaseView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("CheckResult")
public class SettingPresenterImpl extends BasePresenter<SettingView> implements SettingPresenter {

    public final Repository repository;
    public final Preferences preferences;
    public final SettingPreferences settings;
    /**
     * Starts empty, so showServers pushes nothing until a load has delivered a non-empty list.
     */
    public List<Server> servers = new ArrayList<>();
    public Server selectedServer;
    /**
     * Set in attachView to FREE when the repository reports subscription status 0 and to PRO
     * otherwise. Its ordinal (FREE 0, PRO 1) is passed to filterServers.
     */
    public Status status;

    @Override
    public void setGroupByCountry(boolean isGroupByCountry) {
        settings.prefs.edit().putBoolean("key_group_by_coutry", isGroupByCountry).apply();
        // Turning grouping on also turns sort-by-ping off, both in storage and on screen.
        // setSortByPing(false) does not call back here, so the two never loop.
        if (isGroupByCountry) {
            setSortByPing(false);
            view.setSortByPing(false);
        }
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        status = repository.getSubscriptionStatus() == 0 ? Status.FREE : Status.PRO;
        selectedServer = settings.getServer();
        if (selectedServer != null && hasView()) {
            ((SettingView) view).showSelectedServer(selectedServer);
        }
        SharedPreferences prefs = settings.prefs;
        // Defaults when a key is missing: start VPN false, ping server false, minimum clients
        // true, disconnect notify true, sort by ping true, group by country false, English false.
        // Each value reaches the view only while it is attached.
        boolean isStartVpn = prefs.getBoolean("key_start_vpn", false);
        if (hasView()) ((SettingView) view).setStartVpn(isStartVpn);
        boolean isPingServer = prefs.getBoolean("key_ping_server", false);
        if (hasView()) ((SettingView) view).setPingServer(isPingServer);
        boolean isFindMinClients = prefs.getBoolean("key_find_min_clients_server", true);
        if (hasView()) ((SettingView) view).setFindMinClients(isFindMinClients);
        boolean isDisconnectNotify = prefs.getBoolean("key_disconnect_notify", true);
        if (hasView()) ((SettingView) view).setDisconnectNotify(isDisconnectNotify);
        boolean isSortByPing = prefs.getBoolean("key_sort_by_ping", true);
        if (hasView()) ((SettingView) view).setSortByPing(isSortByPing);
        boolean isGroupByCountry = prefs.getBoolean("key_group_by_coutry", false);
        if (hasView()) ((SettingView) view).setGroupByCountry(isGroupByCountry);
        boolean isEng = prefs.getBoolean("key_eng", false);
        if (hasView()) ((SettingView) view).setEnglish(isEng);
        boolean isDefaultProtocol = settings.isOpenVpnProtocol();
        ((SettingView) view).setProtocolMode(isDefaultProtocol);
        // Push-always lives in the separate "preference_setting" file, not
        // settings.prefs. This matches where setPushAlways writes it.
        boolean isPushAlways = settings.context.getSharedPreferences("preference_setting", Context.MODE_MULTI_PROCESS).getBoolean("key_push_always", false);
        if (hasView()) ((SettingView) view).setPushAlways(isPushAlways);
        // Loading runs last, after status has been set, because the filter step reads
        // status.ordinal().
        loadServers();
    }

    @Override
    public void setEnglish(boolean isEnglish) {
        settings.prefs.edit().putBoolean("key_eng", isEnglish).apply();
    }

    @Override
    public void setPushAlways(boolean isPushAlways) {
        // Unlike the apply() calls used for the other keys, commit() writes synchronously.
        settings.context.getSharedPreferences("preference_setting", Context.MODE_MULTI_PROCESS).edit().putBoolean("key_push_always", isPushAlways).commit();
    }

    @Override
    public void selectServer(Server server) {
        // The server is stored as Gson JSON under key_server, and the protocol selected at that
        // moment is saved beside it under protocol_for_default.
        String json = settings.gson.toJson(server);
        SharedPreferences prefs = settings.prefs;
        prefs.edit().putString("key_server", json).apply();
        prefs.edit().putInt("protocol_for_default", settings.getSelectedProtocol()).apply();
        // A manual choice stores both automatic picking modes as false. Passing false does not
        // touch the view, so selection is enabled explicitly below.
        setPingServer(false);
        setFindMinClients(false);

        if (hasView()) {
            view.setServerSelectionEnabled(true);
            view.showSelectedServer(server);
        }
    }

    @Override
    public void setPingServer(boolean isPingServer) {
        // Turning ping picking on locks manual selection. Turning it off leaves re-enabling to the
        // caller.
        if (isPingServer && hasView()) {
            view.setServerSelectionEnabled(false);
        }
        settings.prefs.edit().putBoolean("key_ping_server", isPingServer).apply();
    }

    @Override
    public void setStartVpn(boolean isAll) {
        settings.prefs.edit().putBoolean("key_start_vpn", isAll).apply();
        // Only enabling resets App.autoStartDone to false; disabling leaves the flag as it is.
        if (isAll) {
            App.autoStartDone = false;
        }
    }

    @Override
    public void setFindMinClients(boolean isFind) {
        if (isFind && hasView()) {
            view.setServerSelectionEnabled(false);
        }
        settings.prefs.edit().putBoolean("key_find_min_clients_server", isFind).apply();
    }

    @Override
    public void setProtocolMode(boolean isAuto) {

        // The check runs before the new mode is stored, so it compares against the old value and
        // reloads only on a real change. isAuto true stores protocol 0, and false stores 1. A real
        // change also clears the chosen server, as the dashboard's protocol radio does, so the
        // dashboard picks one for the new protocol.
        if (settings.isOpenVpnProtocol() != isAuto) {
            App.serverSelected = false;
            App.selectedServer = null;
            loadServers();
        }
        settings.saveSelectedProtocol(!isAuto ? 1 : 0);
        // Both switches show the stored mode; the switch set here calls back with the same mode,
        // which then changes nothing.
        if (hasView()) view.setProtocolMode(isAuto);
    }

    public void loadServers() {

        // Takes the first emission of fetchServers(false), or an empty list if none arrives, and
        // filters it by status code on the io scheduler. The result is delivered on the main
        // thread. Errors are dropped and leave servers unchanged. The Disposable is kept in
        // disposables.
        disposables.add(
                repository.fetchServers(false)
                        .first(new ArrayList<Server>())
                        .flatMap(list -> repository.filterServers(list, status.ordinal()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                list -> {
                                    servers = list;
                                    showServers();
                                },
                                throwable -> {}
                        )
        );
    }

    @Override
    public void loadAllServers() {
        // Load times are reset to 0 for both flag values before fetching with true.
        preferences.saveLoadTime(0L, false);
        preferences.saveLoadTime(0L, true);

        disposables.add(
                repository.fetchServers(true)
                        .first(new ArrayList<Server>())
                        .flatMap(list -> repository.filterServers(list, status.ordinal()))

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                list -> {
                                    servers = list;
                                    showServers();
                                },
                                throwable -> Log.e("SettingPresenter", "loadAllServers failed", throwable)
                        )
        );
    }

    @Override
    public void showServers() {
        // An empty list is never pushed, so the view keeps what it showed before.
        if (hasView() && !servers.isEmpty()) {
            view.showServers(servers);
        }
    }

    @Override
    public void setDisconnectNotify(boolean isDisconnectNotify) {
        settings.prefs.edit().putBoolean("key_disconnect_notify", isDisconnectNotify).apply();
    }

    @Override
    public void setSortByPing(boolean isSortByPing) {
        settings.prefs.edit().putBoolean("key_sort_by_ping", isSortByPing).apply();
        // The mirror of setGroupByCountry: turning sorting on stores grouping as off and unchecks
        // it on screen.
        if (isSortByPing) {
            setGroupByCountry(false);
            view.setGroupByCountry(false);
        }
    }

    public SettingPresenterImpl(Repository repository, SettingPreferences settings, Preferences preferences) {
        this.repository = repository;
        this.settings = settings;
        this.preferences = preferences;
    }
}
