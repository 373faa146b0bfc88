/*
 * Provider creating a new HistoryListFragment subcomponent builder on each get(), so that fragment
 * is injected inside the NavigationActivity subcomponent.
 */
package com.valtavo.lib.injection;

import com.valtavo.lib.feature.naviagation.FragmentBuilder_BindHistoryListFragment;

import javax.inject.Provider;

class DaggerAppComponent$NavigationActivitySubcomponentImpl$2 implements Provider<FragmentBuilder_BindHistoryListFragment.HistoryListFragmentSubcomponent.Builder> {
  /**
   * Holding the activity subcomponent makes each created builder belong to that activity's graph,
   * not to the root component.
   */
  public final DaggerAppComponent.NavigationActivitySubcomponentImpl component;

  public DaggerAppComponent$NavigationActivitySubcomponentImpl$2(DaggerAppComponent.NavigationActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public FragmentBuilder_BindHistoryListFragment.HistoryListFragmentSubcomponent.Builder get() {
    return component.new HistoryListFragmentSubcomponentBuilder();
  }
}
