/*
 * Fragment-scoped Dagger subcomponent for injecting a FaqFragment. Its builder comes from
 * AndroidInjector.Builder, so each fragment instance gets its own subcomponent.
 */
package com.valtavo.lib.feature.naviagation;

import com.valtavo.lib.feature.faq.FaqFragment;
import com.valtavo.lib.injection.scope.FragmentScope;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class FragmentBuilder_BindFaqFragment {

    @FragmentScope
    @Subcomponent
    public interface FaqFragmentSubcomponent extends AndroidInjector<FaqFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FaqFragment> {
        }
    }
}
