/*
 * Dagger factory that builds a new NavigationPresenterImpl on every get call from the repository
 * and setting-preferences providers. Both providers are resolved before the module's getClass
 * call, which throws only if the module is null. Nothing is cached here.
 */
package com.valtavo.lib.feature.naviagation;

import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.injection.AppModule_ProvideSettingPreferenceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationModule_ProvidePresenterFactory implements Factory<NavigationPresenter> {
    public final NavigationModule module;
    public final Provider repositoryProvider;
    public final Provider preferencesProvider;

    public NavigationModule_ProvidePresenterFactory(NavigationModule navigationModule, Provider provider, AppModule_ProvideSettingPreferenceFactory provider2) {
        this.module = navigationModule;
        this.repositoryProvider = provider;
        this.preferencesProvider = provider2;
    }

    @Override
    public final NavigationPresenter get() {
        // The casts are unchecked, so the providers must yield a Repository and a
        // SettingPreferences.
        Repository repository = (Repository) this.repositoryProvider.get();
        SettingPreferences settingPreferences = (SettingPreferences) this.preferencesProvider.get();
        this.module.getClass();
        return new NavigationPresenterImpl(repository, settingPreferences);
    }
}
