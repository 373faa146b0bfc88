/*
 * Declares the Dagger subcomponent that injects members into a NavigationActivity. Its nested
 * builder extends AndroidInjector.Builder, which seeds the activity instance before build.
 */
package com.valtavo.lib.injection;

import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.injection.scope.ActivityScope;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module
public abstract class ActivityBuilder_BindNavigationActivity {

    /**
     * ActivityScope ties scope-marked bindings to one subcomponent instance, so they are shared
     * within a single NavigationActivity's graph.
     */
    @ActivityScope
    @Subcomponent
    public interface NavigationActivitySubcomponent extends AndroidInjector<NavigationActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<NavigationActivity> {
            
        }

    }

}
