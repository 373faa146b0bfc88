/*
 * Creates a PingUtils whose pinger field is set to a new Pinger, so two calls to get() yield
 * distinct PingUtils and Pinger objects.
 */
package com.valtavo.lib.injection;

import com.valtavo.lib.Pinger;
import com.valtavo.lib.util.PingUtils;

import dagger.internal.Factory;

public final class AppModule_ProvidePingUtilsFactory implements Factory<PingUtils> {
  public final AppModule module;

  public AppModule_ProvidePingUtilsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PingUtils get() {
    PingUtils utils = new PingUtils();
    utils.pinger = new Pinger();
    return utils;
  }
}
