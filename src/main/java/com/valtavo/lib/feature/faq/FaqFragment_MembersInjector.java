/*
 * Dagger members injector for FaqFragment whose injectMembers sets no fields.
 */
package com.valtavo.lib.feature.faq;

import dagger.MembersInjector;

public final class FaqFragment_MembersInjector implements MembersInjector<FaqFragment> {

  @Override
  public void injectMembers(FaqFragment instance) {
  }
}
