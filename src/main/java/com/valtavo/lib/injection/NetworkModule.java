/*
 * Network providers. Retrofit and the ApiService are built once, against a fixed base URL; the
 * client sends every call to the URL saved in key_last_url (Preferences.getLastUrl) instead, so a
 * host switch (setHost, reset) takes effect on the next call.
 */
package com.valtavo.lib.injection;

import android.content.Context;

import com.google.gson.Gson;
import com.valtavo.lib.Preferences;
import com.valtavo.lib.data.api.ApiService;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class NetworkModule {
    public static final String BASE_URL = "http://localhost/";

    public static String provideBaseUrl() {
        return BASE_URL;
    }

    public static OkHttpClient provideOkHttpClient() {
        return new OkHttpClient();
    }

    public static OkHttpClient provideClient(Context context) {
        Preferences preferences = new Preferences(context);
        return provideOkHttpClient().newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            String url = request.url().toString();
            if (url.startsWith(BASE_URL)) {
                url = preferences.getLastUrl() + url.substring(BASE_URL.length());
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }).build();
    }

    public static Retrofit provideRetrofit(OkHttpClient client, String baseUrl, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public static ApiService provideApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }

    /**
     * Switches the API to another host. A reserve URL entered by hand (key_reserve_url_manual)
     * takes the place of the given host.
     */
    public static void setHost(Context context, String host) {
        Preferences preferences = new Preferences(context);
        String manual = preferences.getReserveUrlManual();
        preferences.pref.edit().putString("key_last_url", manual.isEmpty() ? host : manual).commit();
    }

    /**
     * Back to the first host: the saved URL is dropped, so getLastUrl gives its default again.
     */
    public static void reset(Context context) {
        new Preferences(context).pref.edit().remove("key_last_url").commit();
    }
}
