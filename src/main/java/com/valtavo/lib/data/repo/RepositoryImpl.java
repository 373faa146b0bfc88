/*
 * Repository over the backend (ApiService), the Room cache (VpnDao, HistoryDao) and the
 * preferences. The stream steps live in app.repo: RefreshCheck decides whether the server list is
 * reloaded, RepositoryTask stores it and recovers from errors, ErrorMapper retries the pro request
 * once, IntegrityInit gets the Play Integrity token.
 */
package com.valtavo.lib.data.repo;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.Preferences;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.api.ApiMainService;
import com.valtavo.lib.data.api.ApiService;
import com.valtavo.lib.data.api.ConfigResponse;
import com.valtavo.lib.data.local.HistoryDao;
import com.valtavo.lib.data.local.VpnDao;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.pojo.CheckProResponse;
import com.valtavo.lib.data.pojo.CodeActivationResponse;
import com.valtavo.lib.data.pojo.FaqQuestion;
import com.valtavo.lib.data.pojo.GetProRequest;
import com.valtavo.lib.data.pojo.GetProResponse;
import com.valtavo.lib.data.pojo.HistoryItem;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.dialog.ErrorAppDialog;
import com.valtavo.lib.injection.NetworkModule;

import app.repo.ErrorMapper;
import app.repo.IntegrityInit;
import app.repo.RefreshCheck;
import app.repo.RepositoryTask;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class RepositoryImpl implements Repository {
    public final Context context;
    public final ApiService apiService;
    public final VpnDao vpnDao;
    public final HistoryDao historyDao;
    public final Preferences preferences;
    public final SettingPreferences settingPreferences;
    public final OkHttpClient client;
    public ApiMainService mainApi;

    public RepositoryImpl(Context context, ApiService apiService, VpnDao vpnDao, HistoryDao historyDao,
                          Preferences preferences, OkHttpClient client) {
        this.context = context;
        this.apiService = apiService;
        this.vpnDao = vpnDao;
        this.historyDao = historyDao;
        this.preferences = preferences;
        this.client = client;
        this.settingPreferences = new SettingPreferences(context, new Gson());
    }

    @Override
    public int getSubscriptionStatus() {
        return preferences.pref.getInt("key_subscription_status_new", 0);
    }

    @Override
    public void setSubscriptionStatus(int status) {
        preferences.pref.edit().putInt("key_subscription_status_new", status).apply();
    }

    @Override
    public Flowable<List<Server>> fetchServers(boolean onStart) {
        return Single.fromCallable(new RefreshCheck(this, onStart)).flatMapPublisher(new RepositoryTask(this, 1));
    }

    @Override
    public Flowable<List<Server>> observeServers(boolean onStart) {
        return Single.fromCallable(new RefreshCheck(this, onStart)).flatMapPublisher(new RepositoryTask(this, 2));
    }

    /**
     * Loads the list of the current protocol from the backend and stores it (RepositoryTask 5); an
     * error goes straight to RepositoryTask 4, which decides on the retry, recovery or next host.
     */
    public Flowable<List<Server>> loadServers() {
        String url = App.apiPrefix + "-" + (settingPreferences.isOpenVpnProtocol() ? "" : "ss_") + "server";
        return apiService.fetchServers(url).map(new RepositoryTask(this, 5)).toFlowable()
                .onErrorResumeNext(new RepositoryTask(this, 4));
    }

    /** A FREE user (code 0) is given the FREE servers only. */
    @Override
    public Single<List<Server>> filterServers(List<Server> servers, int statusCode) {
        List<Server> result = new ArrayList<>();
        for (Server server : servers) {
            if (statusCode != 0 || server.getStatus() == Status.FREE) {
                result.add(server);
            }
        }
        return Single.just(result);
    }

    @Override
    public Single<String> fetchServerConfig(String ip) {
        return apiService.fetchConfig(App.apiPrefix + "-" + settingPreferences.getProtocolPrefix() + "config", ip)
                .map(ConfigResponse::getConfig);
    }

    /** The settings from the backend, retried once; on failure the stored ones. */
    @Override
    public Single<AdSettings> getAdSettings() {
        return apiService.fetchAdSettings(App.apiPrefix.concat("-settings"))
                .onErrorResumeNext(new RepositoryTask(this, 7)).onErrorReturn(new RepositoryTask(this, 6));
    }

    /** Reloads the settings and stores them; an HTTP error switches to the backup host. */
    public Completable refreshSettings() {
        return apiService.fetchAdSettings(App.apiPrefix.concat("-settings"))
                .onErrorResumeNext(new RepositoryTask(this, 3)).doOnError(new RepositoryTask(this, 8))
                .flatMapCompletable(new RepositoryTask(this, 8)).onErrorComplete();
    }

    @Override
    public void saveAdSettings(AdSettings adSettings) {
        settingPreferences.saveAdSettings(adSettings);
    }

    @Override
    public Completable syncSubscription(boolean force) {
        return Completable.create(new IntegrityInit(this, force));
    }

    /** Gives the request one retry per process (App.retryAttempted), then passes the error on. */
    public <T> Single<T> handleRetryError(Single<T> retry, Throwable error) {
        if (App.retryAttempted) {
            return Single.error(error);
        }
        App.retryAttempted = true;
        return retry;
    }

    /** The reserve URL entered by hand is the one host to move on to. */
    public boolean hasNextHost() {
        String reserve = preferences.getReserveUrlManual();
        return !reserve.isEmpty() && !reserve.equals(preferences.getLastUrl());
    }

    public void nextHost() {
        NetworkModule.setHost(context, preferences.getReserveUrlManual());
    }

    /** Shows the server's error code on the main screen, when it is open. */
    public void showErrorDialog(int code, SettingPreferences settingPreferences) {
        if (App.navigationActivity != null) {
            ErrorAppDialog dialog = new ErrorAppDialog(App.navigationActivity, settingPreferences);
            dialog.setErrorCode(code);
            // Report stays open (the dialog marks it sent); skip closes.
            dialog.setReportListener(() -> { });
            dialog.setSkipListener(() -> { });
            dialog.show();
        }
    }

    @Override
    public Single<List<FaqQuestion>> getFaq(String lang) {
        return apiService.fetchFaqs(App.apiPrefix + "/faq/" + lang).onErrorResumeNext(new RepositoryTask(this, 0));
    }

    @Override
    public Flowable<List<HistoryItem>> getHistory() {
        return historyDao.observeHistory();
    }

    @Override
    public Single<List<HistoryItem>> getLastServer() {
        return historyDao.getHistoryOnce();
    }

    @Override
    public Single<List<HistoryItem>> addHistory(List<HistoryItem> items) {
        return Single.fromCallable(() -> {
            historyDao.insertHistory(items);
            return items;
        });
    }

    @Override
    public void saveHistory(List<Server> servers) {
        Flowable.fromIterable(servers).subscribeOn(Schedulers.io()).subscribe(new RepositoryTask(this, 0));
    }

    @Override
    public Single<CheckProResponse> fetchConfig() {
        return apiService.checkPro();
    }

    @Override
    public Single<GetProResponse> verifyPurchase(String token, String subscriptionId, String packageName) {
        GetProRequest request = new GetProRequest();
        request.setToken(token);
        request.setSubscriptionId(subscriptionId);
        request.setPackageName(packageName);
        return apiService.requestPro(request).onErrorResumeNext(new ErrorMapper(this, request, 1));
    }

    @Override
    public Single<CodeActivationResponse> activateCode(String code) {
        return apiService.activateKey(code);
    }

    /** An activation the server accepted (status 1) makes the user PRO. */
    @Override
    public void saveActivation(String code, CodeActivationResponse response) {
        settingPreferences.saveCode(code);
        if (response.getStatus() == 1) {
            setSubscriptionStatus(1);
        }
    }

    @Override
    public void logActivationError(String code, Throwable error) {
        Log.w("Repository", "activation of " + code + " failed", error);
    }

    @Override
    public void setMainApi(ApiMainService mainApi) {
        this.mainApi = mainApi;
    }

    @Override
    public Single reportConnectionError(String ip, String country) {
        return mainApi.postClientInfo(App.apiPrefix.concat("-client"), ip, country);
    }
}
