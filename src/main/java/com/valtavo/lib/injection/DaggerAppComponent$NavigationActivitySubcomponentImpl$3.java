/*
 * Provider creating a new RemoveAdFragment subcomponent builder on each get(), so that fragment is
 * injected inside the NavigationActivity subcomponent.
 */
package com.valtavo.lib.injection;

import com.valtavo.lib.feature.naviagation.FragmentBuilder_BindRemoveAdFragment;

import javax.inject.Provider;

class DaggerAppComponent$NavigationActivitySubcomponentImpl$3 implements Provider<FragmentBuilder_BindRemoveAdFragment.RemoveAdFragmentSubcomponent.Builder> {
  /**
   * Holding the activity subcomponent makes each created builder belong to that activity's graph,
   * not to the root component.
   */
  public final DaggerAppComponent.NavigationActivitySubcomponentImpl component;

  public DaggerAppComponent$NavigationActivitySubcomponentImpl$3(DaggerAppComponent.NavigationActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public FragmentBuilder_BindRemoveAdFragment.RemoveAdFragmentSubcomponent.Builder get() {
    return component.new RemoveAdFragmentSubcomponentBuilder();
  }
}
