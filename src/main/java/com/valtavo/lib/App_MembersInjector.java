/*
 * Dagger members injector type for App; it declares no members itself.
 */
package com.valtavo.lib;

import dagger.MembersInjector;

public final class App_MembersInjector implements MembersInjector<App> {
    @Override
    public void injectMembers(App instance) {
    }
}
