/*
 * Declares an unscoped Dagger subcomponent that injects members into a BannerActivity. Its nested
 * builder extends AndroidInjector.Builder, so the activity instance is handed to the builder
 * before the subcomponent is built.
 */
package com.valtavo.lib.injection;

import com.valtavo.lib.feature.banner.BannerActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module
public abstract class ActivityBuilder_BindBannerActivity {

    @Subcomponent
    public interface BannerActivitySubcomponent extends AndroidInjector<BannerActivity> {
        
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<BannerActivity> {

        }

    }

}
