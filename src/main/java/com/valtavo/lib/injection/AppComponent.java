/*
 * Root Dagger component marked Singleton. Its builder takes the Application through
 * application, and build() returns the DaggerAppComponent implementation.
 */
package com.valtavo.lib.injection;

import android.app.Application;

import com.valtavo.lib.App;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component
public interface AppComponent {

    void inject(App app);

    @Component.Builder
    interface Builder {

        @BindsInstance
        Builder application(Application application);

        AppComponent build();

    }

}
