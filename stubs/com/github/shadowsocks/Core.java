/*
 * Stand-in for the Shadowsocks engine's entry point (com.github.shadowsocks.Core), with the member
 * names the app's fork of it has. It keeps the app and the profile switched to, and starts and
 * stops the in-process BaseService; no proxy runs.
 */
package com.github.shadowsocks;

import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.ProfileManager;
import com.valtavo.lib.App;

public final class Core {

    public static App a;

    private static long profileId;

    private Core() {
    }

    /**
     * The app starts: as the engine is in process, a new app has no session running (tests share
     * one JVM, so the last test's session is stopped).
     */
    public static void i(App app) {
        a = app;
        BaseService.stop();
    }

    /**
     * Stops the running profile, if any.
     */
    public static void j() {
        BaseService.stop();
    }

    /**
     * Called on a configuration change. The stand-in posts no notification, so there are no
     * channel names to update.
     */
    public static void k() {
    }

    public static void switchProfile(long id) {
        profileId = id;
    }

    /**
     * Starts the profile last switched to; StartService calls it once VPN consent is given.
     */
    public static void startService() {
        BaseService.start(ProfileManager.getProfile(profileId));
    }
}
