/*
 * Declares a Dagger MembersInjector for DashboardFragment with no members of its own.
 */
package com.valtavo.lib.feature.dashboard;

import dagger.MembersInjector;

public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
    @Override
    public void injectMembers(DashboardFragment instance) {
    }
}
