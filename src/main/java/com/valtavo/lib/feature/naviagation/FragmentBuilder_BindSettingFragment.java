/*
 * Declares the FragmentScope subcomponent used to inject a SettingFragment. Its nested Builder
 * extends AndroidInjector.Builder, so a separate subcomponent is created for each fragment that
 * dagger-android injects.
 */
package com.valtavo.lib.feature.naviagation;

import com.valtavo.lib.feature.settings.SettingFragment;
import com.valtavo.lib.injection.scope.FragmentScope;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class FragmentBuilder_BindSettingFragment {

    @FragmentScope
    @Subcomponent
    public interface SettingFragmentSubcomponent extends AndroidInjector<SettingFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SettingFragment> {
        }
    }
}
