/*
 * Dagger factory that builds the FAQ presenter from a repository provider and a settings
 * preferences provider. Each get call pulls both dependencies fresh and returns a new
 * FaqPresenterImpl, so nothing is cached at this level.
 */
package com.valtavo.lib.feature.faq;

import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.injection.AppModule_ProvideSettingPreferenceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaqModule_ProvidePresenterFactory implements Factory<FaqPresenter> {
  public final FaqModule module;

  public final Provider<Repository> repositoryProvider;

  public final Provider<SettingPreferences> settingPreferenceProvider;

  public FaqModule_ProvidePresenterFactory(FaqModule module,
      Provider<Repository> repositoryProvider,
      AppModule_ProvideSettingPreferenceFactory settingPreferenceProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.settingPreferenceProvider = settingPreferenceProvider;
  }

  @Override
  public FaqPresenter get() {
    Repository repository = repositoryProvider.get();
    SettingPreferences preferences = settingPreferenceProvider.get();
    return new FaqPresenterImpl(repository, preferences);
  }
}
