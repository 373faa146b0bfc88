/*
 * Dagger members injector for FilterFragment; its injectMembers sets no fields on the instance.
 */
package com.valtavo.lib.feature.filter;

import dagger.MembersInjector;

public final class FilterFragment_MembersInjector implements MembersInjector<FilterFragment> {

  @Override
  public void injectMembers(FilterFragment instance) {
  }
}
