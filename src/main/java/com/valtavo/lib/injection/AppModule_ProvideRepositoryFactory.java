/*
 * Supplies the Repository, a RepositoryImpl over the context, API service, DAOs, preferences and
 * client that its providers return.
 */
package com.valtavo.lib.injection;

import android.content.Context;

import com.valtavo.lib.Preferences;
import com.valtavo.lib.data.api.ApiService;
import com.valtavo.lib.data.local.HistoryDao;
import com.valtavo.lib.data.local.VpnDao;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.data.repo.RepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * get() builds a new RepositoryImpl on every call and this factory keeps none, so any sharing of
 * one repository must come from how the factory itself is held.
 */
public final class AppModule_ProvideRepositoryFactory implements Factory<Repository> {
  public final AppModule module;
  public final Provider<Context> contextProvider;
  public final Provider<ApiService> apiServiceProvider;
  public final Provider<VpnDao> vpnDaoProvider;
  public final Provider<HistoryDao> historyDaoProvider;
  public final Provider<Preferences> preferencesProvider;
  public final Provider<OkHttpClient> clientProvider;

  /**
   * Dependencies arrive as Providers, not values, so nothing is resolved when the factory is made;
   * each one is fetched only when get() runs.
   */
  public AppModule_ProvideRepositoryFactory(AppModule module, Provider<Context> contextProvider,
      Provider<ApiService> apiServiceProvider, Provider<VpnDao> vpnDaoProvider,
      Provider<HistoryDao> historyDaoProvider, Provider<Preferences> preferencesProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.vpnDaoProvider = vpnDaoProvider;
    this.historyDaoProvider = historyDaoProvider;
    this.preferencesProvider = preferencesProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Repository get() {
    // The six providers are read in RepositoryImpl's parameter order: context, API service, VPN
    // DAO, history DAO, preferences, client. All six types differ, so a mismatch with that
    // constructor fails to compile rather than wiring the wrong object.
    return new RepositoryImpl(contextProvider.get(), apiServiceProvider.get(), vpnDaoProvider.get(),
        historyDaoProvider.get(), preferencesProvider.get(), clientProvider.get());
  }
}
