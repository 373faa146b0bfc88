/*
 * Retrofit interface for the backend calls. Methods taking @Url fetch config, servers, FAQs and ad
 * settings from absolute URLs the caller supplies. get-pro, check-pro and key/activate resolve
 * against the Retrofit base URL.
 */
package com.valtavo.lib.data.api;

import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.pojo.CheckProResponse;
import com.valtavo.lib.data.pojo.CodeActivationResponse;
import com.valtavo.lib.data.pojo.FaqQuestion;
import com.valtavo.lib.data.pojo.GetProRequest;
import com.valtavo.lib.data.pojo.GetProResponse;
import com.valtavo.lib.data.pojo.Server;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Single<ConfigResponse> fetchConfig(@Url String url, @Query("ip") String ip);

    @GET
    Single<List<Server>> fetchServers(@Url String url);

    @GET
    Single<List<FaqQuestion>> fetchFaqs(@Url String url);

    @GET
    Single<AdSettings> fetchAdSettings(@Url String url);

    /**
     * Same request as fetchAdSettings, but returned as a Call for callers that execute or enqueue
     * it themselves instead of subscribing.
     */
    @GET
    Call<AdSettings> fetchAdSettingsCall(@Url String url);

    @POST("get-pro")
    Single<GetProResponse> requestPro(@Body GetProRequest request);

    @GET("check-pro")
    Single<CheckProResponse> checkPro();

    @GET("key/activate")
    Single<CodeActivationResponse> activateKey(@Query("short_code") String code);
}
