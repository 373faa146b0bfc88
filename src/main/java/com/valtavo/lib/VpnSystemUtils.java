/*
 * Static one-line wrappers around platform calls: notification channel factories with fixed ids,
 * foreground-service starts, location accuracy setters, path building and a bounded process wait.
 * The class holds no state. A channel returned here takes effect only after the caller registers
 * it with NotificationManager.
 */
package com.valtavo.lib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.VibrationEffect;
import android.view.View;

import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.wg.WireGuardVpnService;

import de.blinkt.openvpn.core.OpenVPNService;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

public abstract class VpnSystemUtils {

    /**
     * Sets the bearing accuracy of the given location to 0.5 degrees, in place.
     */
    public static void setLocationBearingAccuracy(Location mockLocation) {
        mockLocation.setBearingAccuracyDegrees(0.5F);
    }

    public static NotificationChannel createServiceProxyChannel() {
        return new NotificationChannel("service-proxy", "service_proxy", NotificationManager.IMPORTANCE_LOW);
    }

    public static void setChannelBlueLight(NotificationChannel channel) {
        channel.setLightColor(Color.BLUE);
    }

    public static NotificationChannel createTransproxyChannel() {
        return new NotificationChannel("service-transproxy", "service_transproxy", NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * Both overloads use the id vpn_status, so they describe the same channel; registering one
     * after the other keeps the id and can only change its name.
     */
    public static NotificationChannel createVpnStatusChannel() {
        return new NotificationChannel("vpn_status", "VPN Status", NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * The VPN status channel under a localised name (App creates it at start).
     */
    public static NotificationChannel createVpnStatusChannel(String name) {
        return new NotificationChannel("vpn_status", name, NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * The app's general channel (App creates it at start).
     */
    public static NotificationChannel createDefaultChannel(String name) {
        return new NotificationChannel("default", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Only the importance varies; the id service-vpn and the name are fixed.
     */
    public static NotificationChannel createVpnServiceChannel(int importance) {
        return new NotificationChannel("service-vpn", "service_vpn", importance);
    }

    public static NotificationChannel createStatusServiceChannel(String channelId) {
        return new NotificationChannel(channelId, "VPN Status Service Channel", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * The arguments are in the reverse order of VibrationEffect.createOneShot; the platform needs
     * a positive duration and an amplitude from 1 to 255 or DEFAULT_AMPLITUDE.
     */
    public static VibrationEffect createOneShotVibration(int amplitude, long duration) {
        return VibrationEffect.createOneShot(duration, amplitude);
    }

    /**
     * Joins the elements into a relative path; for example, {a, b} gives a/b.
     */
    public static Path buildPath(String[] input) {
        return Paths.get("", input);
    }

    public static void doNothing() {
    }

    public static void setNotificationChannelId(Notification.Builder builder, String channelId) {
        builder.setChannelId(channelId);
    }

    public static void setChannelDarkGrayLight(NotificationChannel channel) {
        channel.setLightColor(Color.DKGRAY);
    }

    /**
     * Removes the service-nat channel from the system.
     */
    public static void deleteNatChannel(NotificationManager notificationManager) {
        notificationManager.deleteNotificationChannel("service-nat");
    }

    public static void setSpeedAccuracy(Location mockLocation) {
        mockLocation.setSpeedAccuracyMetersPerSecond(0.5F);
    }

    public static void disableFocusHighlight(View view) {
        view.setDefaultFocusHighlightEnabled(false);
    }

    /**
     * As with the two service starters below, the started service must call startForeground soon
     * after, or the platform stops the app.
     */
    public static void startNavigationService(NavigationActivity activity, Intent startIntent) {
        activity.startForegroundService(startIntent);
    }

    public static void startWireGuardService(WireGuardVpnService wireGuardVpnService, Intent intent) {
        wireGuardVpnService.startForegroundService(intent);
    }

    public static void startOpenVpnService(OpenVPNService openVPNService, Intent intent) {
        openVPNService.startForegroundService(intent);
    }

    /**
     * Waits at most 2 500 ms; false means the process was still running, and it is left running.
     */
    public static boolean waitForProcess(Process process) throws InterruptedException {
        return process.waitFor(2500L, TimeUnit.MILLISECONDS);
    }

    public static NotificationChannel createRefreshChannel() {
        return new NotificationChannel("temp_chanel", "refresh vpn notification", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Prefixes the elements with ..; for example, {a, b} gives ../a/b.
     */
    public static Path buildParentPath(String[] parent) {
        return Paths.get("..", parent);
    }

    public static void setNotificationShortcutId(Notification.Builder builder, String shortcutId) {
        builder.setShortcutId(shortcutId);
    }

    public static void enableChannelLights(NotificationChannel channel) {
        channel.enableLights(true);
    }
}
