/*
 * Supplies a Preferences object built from a Context that is fetched from the provider on each
 * get().
 */
package com.valtavo.lib.injection;

import android.content.Context;

import com.valtavo.lib.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideServersPreferenceFactory implements Factory<Preferences> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public AppModule_ProvideServersPreferenceFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Preferences get() {
    Context context = contextProvider.get();
    // Nothing is cached: every call constructs a new Preferences around the Context that the
    // provider returns at that moment.
    return new Preferences(context);
  }
}
