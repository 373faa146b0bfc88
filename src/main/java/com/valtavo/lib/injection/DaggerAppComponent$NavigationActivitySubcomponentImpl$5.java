/*
 * Provider creating a new DashboardFragment subcomponent builder on each get(), so that fragment
 * is injected inside the NavigationActivity subcomponent.
 */
package com.valtavo.lib.injection;

import com.valtavo.lib.feature.naviagation.FragmentBuilder_BindDashboardFragment;

import javax.inject.Provider;

class DaggerAppComponent$NavigationActivitySubcomponentImpl$5 implements Provider<FragmentBuilder_BindDashboardFragment.DashboardFragmentSubcomponent.Builder> {
  /**
   * Holding the activity subcomponent makes each created builder belong to that activity's graph,
   * not to the root component.
   */
  public final DaggerAppComponent.NavigationActivitySubcomponentImpl component;

  public DaggerAppComponent$NavigationActivitySubcomponentImpl$5(DaggerAppComponent.NavigationActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public FragmentBuilder_BindDashboardFragment.DashboardFragmentSubcomponent.Builder get() {
    return component.new DashboardFragmentSubcomponentBuilder();
  }
}
