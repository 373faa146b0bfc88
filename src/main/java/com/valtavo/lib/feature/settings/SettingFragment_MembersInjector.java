/*
 * Dagger members injector for SettingFragment whose injectMembers sets no fields at all.
 */
package com.valtavo.lib.feature.settings;

import dagger.MembersInjector;

public final class SettingFragment_MembersInjector implements MembersInjector<SettingFragment> {
    @Override
    public final void injectMembers(SettingFragment instance) {
    }
}
