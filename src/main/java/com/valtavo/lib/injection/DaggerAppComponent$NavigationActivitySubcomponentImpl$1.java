/*
 * Provider creating a new ServerListFragment subcomponent builder on each get(), so that fragment
 * is injected inside the NavigationActivity subcomponent.
 */
package com.valtavo.lib.injection;

import com.valtavo.lib.feature.naviagation.FragmentBuilder_BindServerListFragment;

import javax.inject.Provider;

class DaggerAppComponent$NavigationActivitySubcomponentImpl$1 implements Provider<FragmentBuilder_BindServerListFragment.ServerListFragmentSubcomponent.Builder> {
  /**
   * Holding the activity subcomponent makes each created builder belong to that activity's graph,
   * not to the root component.
   */
  public final DaggerAppComponent.NavigationActivitySubcomponentImpl component;

  public DaggerAppComponent$NavigationActivitySubcomponentImpl$1(DaggerAppComponent.NavigationActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public FragmentBuilder_BindServerListFragment.ServerListFragmentSubcomponent.Builder get() {
    return component.new ServerListFragmentSubcomponentBuilder();
  }
}
