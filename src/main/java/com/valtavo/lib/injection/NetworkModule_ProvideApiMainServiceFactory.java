/*
 * Exposes a Dagger Factory for ApiMainService whose get() takes no dependencies and holds no
 * module.
 */
package com.valtavo.lib.injection;

import com.valtavo.lib.data.api.ApiMainService;

import dagger.internal.Factory;

public final class NetworkModule_ProvideApiMainServiceFactory implements Factory<ApiMainService> {
  // Always fails with a NullPointerException
  @Override
  public ApiMainService get() {
    throw null;
  }
}
