/*
 * The app's data source for the screens: the server list (fetched from the backend, cached in
 * Room per protocol), server configs, settings, FAQ, connection history, the subscription status
 * and the licence calls (activation codes, pro purchase checks).
 */
package com.valtavo.lib.data.repo;

import com.valtavo.lib.data.api.ApiMainService;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.pojo.CheckProResponse;
import com.valtavo.lib.data.pojo.CodeActivationResponse;
import com.valtavo.lib.data.pojo.FaqQuestion;
import com.valtavo.lib.data.pojo.GetProResponse;
import com.valtavo.lib.data.pojo.HistoryItem;
import com.valtavo.lib.data.pojo.Server;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public interface Repository {

    /** 0 = FREE, 1 = PRO. */
    int getSubscriptionStatus();

    void setSubscriptionStatus(int status);

    Flowable<List<Server>> fetchServers(boolean onStart);

    Flowable<List<Server>> observeServers(boolean onStart);

    Single<List<Server>> filterServers(List<Server> servers, int statusCode);

    Single<String> fetchServerConfig(String ip);

    Single<AdSettings> getAdSettings();

    void saveAdSettings(AdSettings adSettings);

    Completable syncSubscription(boolean force);

    Single<List<FaqQuestion>> getFaq(String lang);

    Flowable<List<HistoryItem>> getHistory();

    Single<List<HistoryItem>> getLastServer();

    Single<List<HistoryItem>> addHistory(List<HistoryItem> items);

    /** Stores the signal and ping measured for each server. */
    void saveHistory(List<Server> servers);

    Single<CheckProResponse> fetchConfig();

    Single<GetProResponse> verifyPurchase(String token, String subscriptionId, String packageName);

    Single<CodeActivationResponse> activateCode(String code);

    void saveActivation(String code, CodeActivationResponse response);

    void logActivationError(String code, Throwable error);

    void setMainApi(ApiMainService mainApi);

    Single reportConnectionError(String ip, String country);
}
