/*
 * Builds a new DashboardPresenterImpl on every get call, so each request yields a separate
 * presenter. Each call takes the repository, ping utilities, setting preferences and preferences
 * from their providers at that moment. The constructor only stores the providers, and nothing is
 * resolved until get runs.
 */
package com.valtavo.lib.feature.dashboard;

import com.valtavo.lib.Preferences;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.injection.AppModule_ProvideSettingPreferenceFactory;
import com.valtavo.lib.util.PingUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardModule_ProvidePresenterFactory implements Factory<DashboardPresenter> {
    public final DashboardModule module;
    public final Provider repositoryProvider;
    public final Provider pingUtilsProvider;
    public final Provider settingPreferencesProvider;
    public final Provider preferencesProvider;

    public DashboardModule_ProvidePresenterFactory(DashboardModule dashboardModule, Provider provider, Provider provider2, AppModule_ProvideSettingPreferenceFactory appModule_ProvideSettingPreferenceFactory, Provider provider3) {
        this.module = dashboardModule;
        this.repositoryProvider = provider;
        this.pingUtilsProvider = provider2;
        this.settingPreferencesProvider = appModule_ProvideSettingPreferenceFactory;
        this.preferencesProvider = provider3;
    }

    @Override
    public final DashboardPresenter get() {
        // Each provider result is cast to the type the constructor expects, so a provider wired to
        // a different type fails here with ClassCastException.
        return new DashboardPresenterImpl((Repository) this.repositoryProvider.get(), (PingUtils) this.pingUtilsProvider.get(), (SettingPreferences) this.settingPreferencesProvider.get(), (Preferences) this.preferencesProvider.get());
    }
}
