/*
 * Dagger factory that builds the screen's presenter. Each get call pulls a Repository and a
 * Preferences from its providers and returns a new ServerListPresenterImpl, with nothing cached
 * between calls.
 */
package com.valtavo.lib.feature.serverlist;

import com.valtavo.lib.Preferences;
import com.valtavo.lib.data.repo.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerListModule_ProvidePresenterFactory implements Factory<ServerListPresenter> {
  public final ServerListModule module;

  public final Provider<Repository> repositoryProvider;

  public final Provider<Preferences> preferencesProvider;

  public ServerListModule_ProvidePresenterFactory(
      ServerListModule module,
      Provider<Repository> repositoryProvider,
      Provider<Preferences> preferencesProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ServerListPresenter get() {
    // The providers are resolved on every call, not when the factory is constructed.
    Repository repository = repositoryProvider.get();
    Preferences preferences = preferencesProvider.get();
    return new ServerListPresenterImpl(repository, preferences);
  }
}
