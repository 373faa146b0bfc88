/*
 * Dagger member injector type for RemoveAdFragment; it declares no injection members.
 */
package com.valtavo.lib.feature.removead;

import dagger.MembersInjector;

public final class RemoveAdFragment_MembersInjector implements MembersInjector<RemoveAdFragment> {
    @Override
    public final void injectMembers(RemoveAdFragment instance) {
    }
}
