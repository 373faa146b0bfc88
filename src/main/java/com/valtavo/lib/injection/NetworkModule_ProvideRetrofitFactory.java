/*
 * Builds the Retrofit instance by pulling an OkHttpClient, a base URL string and a Gson from
 * providers and passing them to the static NetworkModule.provideRetrofit.
 */
package com.valtavo.lib.injection;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  public final NetworkModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<String> baseUrlProvider;

  public final Provider<Gson> gsonProvider;

  /**
   * The client argument is typed as NetworkModule_ProvideClientFactory but stored as a
   * Provider<OkHttpClient>, so that factory must implement Provider of OkHttpClient for this
   * assignment to compile.
   */
  public NetworkModule_ProvideRetrofitFactory(NetworkModule module,
      NetworkModule_ProvideClientFactory clientProvider, Provider<String> baseUrlProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // The three dependencies are fetched in order on every call: client, then base URL, then Gson.
    OkHttpClient client = clientProvider.get();
    String baseUrl = baseUrlProvider.get();
    Gson gson = gsonProvider.get();
    Retrofit retrofit = NetworkModule.provideRetrofit(client, baseUrl, gson);
    // A null from provideRetrofit becomes a NullPointerException here, so no null Retrofit reaches
    // an injection site.
    if (retrofit == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return retrofit;
  }
}
