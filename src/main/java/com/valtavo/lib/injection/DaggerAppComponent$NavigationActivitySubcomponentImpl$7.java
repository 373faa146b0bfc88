/*
 * Provider creating a new FaqFragment subcomponent builder on each get(), so that fragment is
 * injected inside the NavigationActivity subcomponent.
 */
package com.valtavo.lib.injection;

import com.valtavo.lib.feature.naviagation.FragmentBuilder_BindFaqFragment;

import javax.inject.Provider;

class DaggerAppComponent$NavigationActivitySubcomponentImpl$7 implements Provider<FragmentBuilder_BindFaqFragment.FaqFragmentSubcomponent.Builder> {
  /**
   * Holding the activity subcomponent makes each created builder belong to that activity's graph,
   * not to the root component.
   */
  public final DaggerAppComponent.NavigationActivitySubcomponentImpl component;

  public DaggerAppComponent$NavigationActivitySubcomponentImpl$7(DaggerAppComponent.NavigationActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public FragmentBuilder_BindFaqFragment.FaqFragmentSubcomponent.Builder get() {
    return component.new FaqFragmentSubcomponentBuilder();
  }
}
