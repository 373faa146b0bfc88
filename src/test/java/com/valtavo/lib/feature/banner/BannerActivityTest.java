/*
 * Checks whether starting the main screen launches BannerActivity, depending on the ad settings
 * JSON stored beforehand. startApp stores that JSON, builds NavigationActivity, pumps the main
 * looper for about two seconds, and returns the first started intent that names a component. A
 * day_try_pro of 0 leads to the banner; a day_try_pro of 3 leads to no started activity at all.
 */
package com.valtavo.lib.feature.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valtavo.lib.Launch;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import backend.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

/** The pro banner NavigationPresenterImpl.checkBanner starts for a free user, on the days the settings give. */
@RunWith(RobolectricTestRunner.class)
public class BannerActivityTest {
    private final ApiServer server = new ApiServer(Paths.get("stubs/backend/api"));

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the app with the ad settings of an earlier run stored; returns what the main screen started. */
    private Intent startApp(String adSettings) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Serving starts before the settings are written and before the activity is built, so
        // every request the start makes reaches this server.
        Launch.serve(server);
        app.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).edit()
                .putString("key_ad_setting", adSettings).commit();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // 100 rounds of 20 ms give background results about two seconds to post back, and each
        // round runs them on the main looper.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Intents without a component are skipped. If none names one, the result is null, which
        // the waiting test expects.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null) return started;
        }
        return null;
    }

    @Test
    public void freeUserSeesTheBanner() throws Exception {
        Intent banner = startApp("{\"day_try_pro\":0}");
        assertEquals(BannerActivity.class.getName(), banner.getComponent().getClassName());
        // The banner is built from the started intent, so it gets whatever extras the main screen
        // put in.
        BannerActivity shown = Robolectric.buildActivity(BannerActivity.class, banner).setup().get();
        assertEquals("© VPN, all rights reserved", shown.footerText.getText().toString());
        // The close button finishes the banner.
        shown.findViewById(com.valtavo.lib.R.id.close_button).performClick();
        assertEquals(true, shown.isFinishing());
    }

    @Test
    public void bannerWaitsForItsDays() throws Exception {
        assertEquals(null, startApp("{\"day_try_pro\":3}"));
    }
}
