/*
 * Supplies the fixed base URL that Retrofit is built against.
 */
package com.valtavo.lib.injection;

import dagger.internal.Factory;

public final class NetworkModule_ProvideBaseUrlFactory implements Factory<String> {
  public final NetworkModule module;

  public NetworkModule_ProvideBaseUrlFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return NetworkModule.provideBaseUrl();
  }
}
