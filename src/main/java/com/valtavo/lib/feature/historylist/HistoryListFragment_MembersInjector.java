/*
 * Dagger members injector for HistoryListFragment; its injectMembers sets no fields.
 */
package com.valtavo.lib.feature.historylist;

import dagger.MembersInjector;

public final class HistoryListFragment_MembersInjector implements MembersInjector<HistoryListFragment> {
    @Override
    public void injectMembers(HistoryListFragment instance) {
    }
}
