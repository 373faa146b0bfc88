/*
 * Provider returning a new BannerActivity subcomponent builder per get(), created as an inner
 * instance of the given DaggerAppComponent.
 */
package com.valtavo.lib.injection;

import javax.inject.Provider;

class DaggerAppComponent$3 implements Provider<ActivityBuilder_BindBannerActivity.BannerActivitySubcomponent.Builder> {
  public final DaggerAppComponent component;

  public DaggerAppComponent$3(DaggerAppComponent component) {
    this.component = component;
  }

  @Override
  public ActivityBuilder_BindBannerActivity.BannerActivitySubcomponent.Builder get() {
    return component.new BannerActivitySubcomponentBuilder();
  }
}
