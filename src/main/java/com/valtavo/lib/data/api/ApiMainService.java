/*
 * Retrofit interface that POSTs ip and country as query parameters to a full URL the caller
 * supplies, returning the bodiless response as a Single.
 */
package com.valtavo.lib.data.api;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiMainService {

    @POST
    Single<Response<Void>> postClientInfo(@Url String url, @Query("ip") String ip,
                                          @Query("country") String country);
}
