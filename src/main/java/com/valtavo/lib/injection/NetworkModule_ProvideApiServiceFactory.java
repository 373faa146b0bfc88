/*
 * Supplies the ApiService created from the Retrofit its provider returns.
 */
package com.valtavo.lib.injection;

import com.valtavo.lib.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory for the ApiService. The Retrofit it is built from comes from its provider at call
 * time.
 */
public final class NetworkModule_ProvideApiServiceFactory implements Factory<ApiService> {
  public final NetworkModule module;

  public final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideApiServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    // Each get() asks the Retrofit provider again and creates a new ApiService from it, so nothing
    // is kept between calls.
    return NetworkModule.provideApiService(retrofitProvider.get());
  }
}
