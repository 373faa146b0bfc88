/*
 * Provider that hands out a fresh NavigationActivity subcomponent builder on each get(), created
 * as an inner instance bound to the held component.
 */
package com.valtavo.lib.injection;

import javax.inject.Provider;

class DaggerAppComponent$1 implements Provider<ActivityBuilder_BindNavigationActivity.NavigationActivitySubcomponent.Builder> {
  public final DaggerAppComponent component;

  public DaggerAppComponent$1(DaggerAppComponent component) {
    this.component = component;
  }

  @Override
  public ActivityBuilder_BindNavigationActivity.NavigationActivitySubcomponent.Builder get() {
    return component.new NavigationActivitySubcomponentBuilder();
  }
}
