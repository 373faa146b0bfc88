/*
 * Fragment-scoped Dagger subcomponent that injects a ServerListFragment. Its Builder extends
 * AndroidInjector.Builder, which lets dagger-android build one subcomponent per injected fragment
 * so FragmentScope bindings are not shared between fragments.
 */
package com.valtavo.lib.feature.naviagation;

import com.valtavo.lib.feature.serverlist.ServerListFragment;
import com.valtavo.lib.injection.scope.FragmentScope;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class FragmentBuilder_BindServerListFragment {

    @FragmentScope
    @Subcomponent
    public interface ServerListFragmentSubcomponent extends AndroidInjector<ServerListFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ServerListFragment> {
        }
    }
}
