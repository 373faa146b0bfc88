/*
 * Fragment-scoped Dagger subcomponent that injects a HistoryListFragment. The nested Builder
 * extends AndroidInjector.Builder, so dagger-android creates one such subcomponent for each
 * fragment it injects.
 */
package com.valtavo.lib.feature.naviagation;

import com.valtavo.lib.feature.historylist.HistoryListFragment;
import com.valtavo.lib.injection.scope.FragmentScope;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class FragmentBuilder_BindHistoryListFragment {

    @FragmentScope
    @Subcomponent
    public interface HistoryListFragmentSubcomponent extends AndroidInjector<HistoryListFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<HistoryListFragment> {
        }
    }
}
