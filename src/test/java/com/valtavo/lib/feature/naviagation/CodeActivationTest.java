package com.valtavo.lib.feature.naviagation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.valtavo.lib.Launch;
import com.valtavo.lib.R;
import com.valtavo.lib.dialog.CodeActivationDialog;
import com.valtavo.lib.feature.splash.SplashActivity;

import backend.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

/** A code typed into the activation dialog goes to the licence server, which refuses it. */
@RunWith(RobolectricTestRunner.class)
public class CodeActivationTest {
    private final ApiServer server = new ApiServer(Paths.get("stubs/backend/api"));

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusedCodeShowsTheServersError() throws Exception {
        String url = "http://127.0.0.1:" + server.start(0) + "/api/";
        RuntimeEnvironment.getApplication().getSharedPreferences("servers_preference", Context.MODE_PRIVATE).edit()
                .putString("key_last_url", url).putString("key_reserve_url_manual", url).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class,
                Launch.mainIntent(splash).putExtra("code", "ABC123")).setup().get();
        CodeActivationDialog dialog = activity.codeActivationDialog;
        dialog.submitButton.performClick();
        for (int i = 0; i < 250 && dialog.errorText.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.msg_was_invalid, activity.getString(R.string.user_data)),
                dialog.errorText.getText().toString());
    }
}
