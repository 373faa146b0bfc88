/*
 * Dagger members injector for NavigationActivity; it declares no members itself.
 */
package com.valtavo.lib.feature.naviagation;

import dagger.MembersInjector;

public final class NavigationActivity_MembersInjector implements MembersInjector<NavigationActivity> {
    @Override
    public void injectMembers(NavigationActivity instance) {
    }
}
