/*
 * Provider creating a new FilterFragment subcomponent builder on each get(), so that fragment is
 * injected inside the NavigationActivity subcomponent.
 */
package com.valtavo.lib.injection;

import com.valtavo.lib.feature.naviagation.FragmentBuilder_BindFilterFragment;

import javax.inject.Provider;

class DaggerAppComponent$NavigationActivitySubcomponentImpl$6 implements Provider<FragmentBuilder_BindFilterFragment.FilterFragmentSubcomponent.Builder> {
  /**
   * Holding the activity subcomponent makes each created builder belong to that activity's graph,
   * not to the root component.
   */
  public final DaggerAppComponent.NavigationActivitySubcomponentImpl component;

  public DaggerAppComponent$NavigationActivitySubcomponentImpl$6(DaggerAppComponent.NavigationActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public FragmentBuilder_BindFilterFragment.FilterFragmentSubcomponent.Builder get() {
    return component.new FilterFragmentSubcomponentBuilder();
  }
}
