/*
 * Provider creating a new SettingFragment subcomponent builder on each get(), so that fragment is
 * injected inside the NavigationActivity subcomponent.
 */
package com.valtavo.lib.injection;

import com.valtavo.lib.feature.naviagation.FragmentBuilder_BindSettingFragment;

import javax.inject.Provider;

class DaggerAppComponent$NavigationActivitySubcomponentImpl$4 implements Provider<FragmentBuilder_BindSettingFragment.SettingFragmentSubcomponent.Builder> {
  /**
   * Holding the activity subcomponent makes each created builder belong to that activity's graph,
   * not to the root component.
   */
  public final DaggerAppComponent.NavigationActivitySubcomponentImpl component;

  public DaggerAppComponent$NavigationActivitySubcomponentImpl$4(DaggerAppComponent.NavigationActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public FragmentBuilder_BindSettingFragment.SettingFragmentSubcomponent.Builder get() {
    return component.new SettingFragmentSubcomponentBuilder();
  }
}
