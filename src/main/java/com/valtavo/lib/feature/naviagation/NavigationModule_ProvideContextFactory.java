/*
 * Dagger factory that supplies the Context for the navigation graph by returning the
 * NavigationActivity from the activity provider. Calling getClass on the module throws if the
 * module is null. A null activity raises a NullPointerException because the provision is not
 * marked Nullable.
 */
package com.valtavo.lib.feature.naviagation;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class NavigationModule_ProvideContextFactory implements Factory<Context> {
    public final NavigationModule module;
    public final Provider activityProvider;

    public NavigationModule_ProvideContextFactory(NavigationModule navigationModule, InstanceFactory provider) {
        this.module = navigationModule;
        this.activityProvider = provider;
    }

    @Override
    public final Context get() {
        NavigationActivity navigationActivity = (NavigationActivity) this.activityProvider.get();
        this.module.getClass();
        if (navigationActivity == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return navigationActivity;
    }
}
