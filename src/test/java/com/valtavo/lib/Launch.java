package com.valtavo.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valtavo.lib.feature.splash.SplashActivity;

/** Tests' wait for the launcher: it opens the main screen once the ad settings are stored. */
public final class Launch {
    public static Intent mainIntent(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        for (int i = 0; next == null && i < 250; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }
}
