/*
 * Root Dagger component marked Singleton. Its builder takes the Application through
 * setApplication, and build() returns the DaggerAppComponent implementation.
 */
package com.valtavo.lib.injection;

import android.app.Application;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component
public interface AppComponent {

    @Component.Builder
    interface Builder {

        Builder setApplication(Application application);

        DaggerAppComponent build();

    }

}
