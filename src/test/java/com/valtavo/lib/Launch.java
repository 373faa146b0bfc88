package com.valtavo.lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valtavo.lib.feature.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.ApiServer;
import de.blinkt.openvpn.core.OpenVPNService;

/** Tests' start of the app: the stand-in API server, the launcher, and waits on the main looper. */
public final class Launch {
    /** Starts the stand-in server and points the app's main and reserve hosts at it. */
    public static void serve(ApiServer server) throws IOException {
        String url = "http://127.0.0.1:" + server.start(0) + "/api/";
        RuntimeEnvironment.getApplication().getSharedPreferences("servers_preference", Context.MODE_PRIVATE)
                .edit().putString("key_last_url", url).putString("key_reserve_url_manual", url).commit();
    }

    /** The system's part of a VPN start: consent given, the OpenVPN engine's service bound. */
    public static void vpnReady() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowVpnService.setPrepareResult(null);
        VpnStatusProvider.emitStatus(false);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class),
                Robolectric.setupService(OpenVPNService.class).onBind(null));
    }

    /** The launcher run whole: the intent it opens the main screen with. */
    public static Intent mainIntent() {
        return mainIntent(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Waits for the launcher: it opens the main screen once the ad settings are stored. */
    public static Intent mainIntent(SplashActivity splash) {
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Lets io threads and the main looper run until the condition holds (5 s at most). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }
}
