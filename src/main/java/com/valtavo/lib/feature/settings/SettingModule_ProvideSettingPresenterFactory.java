/*
 * Dagger factory that builds a SettingPresenter from three providers. Each get() call pulls values
 * from the repository, setting-preferences and preferences providers and returns a new
 * SettingPresenterImpl, so nothing is cached between calls.
 */
package com.valtavo.lib.feature.settings;

import com.valtavo.lib.Preferences;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.injection.AppModule_ProvideSettingPreferenceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingModule_ProvideSettingPresenterFactory implements Factory<SettingPresenter> {
    public final Provider settingPreferencesProvider;
    public final Provider preferencesProvider;
    public final Provider repositoryProvider;
    public final SettingModule module;

    public SettingModule_ProvideSettingPresenterFactory(
            SettingModule module,
            Provider repositoryProvider,
            AppModule_ProvideSettingPreferenceFactory settingPreferencesProvider,
            Provider preferencesProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.settingPreferencesProvider = settingPreferencesProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final SettingPresenter get() {
        // The providers are raw, so each result is cast. The presenter takes repository, settings,
        // preferences, which differs from the order of this factory's constructor arguments.
        return new SettingPresenterImpl(
                (Repository) repositoryProvider.get(),
                (SettingPreferences) settingPreferencesProvider.get(),
                (Preferences) preferencesProvider.get()
        );
    }
}
