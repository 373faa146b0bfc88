/*
 * Supplies a new Gson on each get().
 */
package com.valtavo.lib.injection;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class AppModule_ProvideGsonFactory implements Factory<Gson> {
  public final AppModule module;

  public AppModule_ProvideGsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // Every call builds a fresh default Gson with no custom adapters, so no two injection sites
    // share one instance.
    return new Gson();
  }
}
