package com.valtavo.lib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.splash.SplashActivity;

import backend.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.time.Duration;

/** The app-open ad: once the launches reach the settings' start-ads, a return to the app loads one, the next shows it. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {
    private final ApiServer server = new ApiServer(Paths.get("stubs/backend/api"));

    @After
    public void tearDown() {
        server.stop();
    }

    /** The app goes to the background and comes back. */
    private static void background(ActivityController<NavigationActivity> main) {
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aReturnToTheAppShowsTheAppOpenAd() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The system's part of a process start: the manifest's startup provider.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.valtavo.lib.androidx-startup");
        Launch.serve(server);
        app.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).edit().putInt("key_lunch_count", 3).commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<NavigationActivity> main = Robolectric.buildActivity(NavigationActivity.class,
                Launch.mainIntent(splash.get())).setup();
        splash.pause().stop().destroy();
        AppOpenManager manager = App.instance.appOpenManager;
        background(main);
        Object loaded = manager.appOpenAd;
        assertNotNull(loaded);
        // Shown, dropped on its dismissal and the next one loaded.
        background(main);
        assertTrue(manager.appOpenAd != loaded);
    }
}
