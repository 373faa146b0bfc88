/*
 * Provider returning a new SplashActivity subcomponent builder per get(), created as an inner
 * instance of the given DaggerAppComponent.
 */
package com.valtavo.lib.injection;

import javax.inject.Provider;

class DaggerAppComponent$2 implements Provider<ActivityBuilder_BindSplashActivity.SplashActivitySubcomponent.Builder> {
  public final DaggerAppComponent component;

  public DaggerAppComponent$2(DaggerAppComponent component) {
    this.component = component;
  }

  @Override
  public ActivityBuilder_BindSplashActivity.SplashActivitySubcomponent.Builder get() {
    return component.new SplashActivitySubcomponentBuilder();
  }
}
