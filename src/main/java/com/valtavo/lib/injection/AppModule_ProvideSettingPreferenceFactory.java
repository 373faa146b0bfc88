/*
 * Supplies SettingPreferences by combining a Context and a Gson, both taken from their providers
 * at the moment get() is called.
 */
package com.valtavo.lib.injection;

import android.content.Context;

import com.google.gson.Gson;
import com.valtavo.lib.SettingPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideSettingPreferenceFactory implements Factory<SettingPreferences> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public final Provider<Gson> gsonProvider;

  public AppModule_ProvideSettingPreferenceFactory(AppModule module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SettingPreferences get() {
    // Both dependencies are resolved before construction, so a failure in either provider surfaces
    // here before any SettingPreferences exists.
    Context context = contextProvider.get();
    Gson gson = gsonProvider.get();
    // A new instance is returned per call; the factory keeps no state between calls.
    return new SettingPreferences(context, gson);
  }
}
