package com.valtavo.lib.notification;

import static com.valtavo.lib.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valtavo.lib.Launch;
import com.valtavo.lib.R;
import com.valtavo.lib.feature.dashboard.DashboardFragment;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.splash.SplashActivity;
import com.valtavo.lib.status.VpnStatusService;
import com.wg.WireGuardVpnService;
import com.wireguard.android.backend.Tunnel;

import backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowVpnService;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The app's notifications: each posted with its text and actions, each action handled. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final ApiServer server = new ApiServer(Paths.get("stubs/backend/api"));
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);
    private ActivityController<NavigationActivity> controller;

    @Before
    public void setUp() throws Exception {
        Launch.serve(server);
        ShadowVpnService.setPrepareResult(null);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }


    /** The main screen as the system opens it for a notification's intent. */
    private DashboardFragment open(Intent intent) {
        Launch.mainIntent();
        controller = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        return (DashboardFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Intent sent(PendingIntent pendingIntent) {
        return shadowOf(pendingIntent).getSavedIntent();
    }

    private ServiceController<WireGuardVpnService> wireGuard(long seconds) throws Exception {
        Intent start = new Intent(app, WireGuardVpnService.class).putExtra("WG_NAME", "Montreal").putExtra("TIMER_DURATION", seconds)
                .putExtra("WG_CONFIG", new String(Files.readAllBytes(Paths.get("stubs/backend/api/ca-wg_config/127.0.0.3"))));
        return Robolectric.buildService(WireGuardVpnService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void statusReminderOffersItsActionsAndChecksAgainEveryFiveSeconds() {
        ServiceController<VpnStatusService> status = Robolectric.buildService(VpnStatusService.class).create().startCommand(0, 1);
        Notification posted = shadowOf(manager).getNotification(1235);
        assertEquals("VPN status", shadowOf(posted).getContentTitle());
        assertEquals(app.getString(R.string.tun_vpn_touch_desc), shadowOf(posted).getContentText());
        assertEquals(SplashActivity.class.getName(), sent(posted.contentIntent).getComponent().getClassName());
        assertEquals(app.getString(R.string.status_service_escape_anyway), posted.actions[0].title);
        assertEquals("action_connect_last_notification", sent(posted.actions[0].actionIntent).getAction());
        assertEquals(app.getString(R.string.status_service_disconnect), posted.actions[1].title);
        assertEquals(SplashActivity.class.getName(), sent(posted.actions[1].actionIntent).getComponent().getClassName());
        // The disconnect action leaves the tap intent in force.
        assertFalse(shadowOf(posted.contentIntent).isCanceled());

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm check = alarms.getNextScheduledAlarm();
        assertEquals(5000, check.getTriggerAtMs() - android.os.SystemClock.elapsedRealtime());
        // No tunnel interface is up here: the check keeps the reminder and schedules the next one.
        status.withIntent(sent(check.operation)).startCommand(0, 2);
        assertFalse(shadowOf(status.get()).isStoppedBySelf());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void sessionEndingNoticeRefreshesTheTimerOrIsDiscarded() throws Exception {
        ServiceController<WireGuardVpnService> session = wireGuard(300);
        await(() -> shadowOf(manager).getNotification(116) != null);
        Notification notice = shadowOf(manager).getNotification(116);
        assertEquals(app.getString(R.string.refresh_timer_finish_title), shadowOf(notice).getContentTitle());
        assertEquals(app.getString(R.string.refresh_timer_finish_desc), shadowOf(notice).getContentText());
        assertEquals(app.getString(R.string.yes), notice.actions[0].title);
        assertEquals(app.getString(R.string.discard), notice.actions[1].title);

        notice.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(116));

        DashboardFragment dashboard = open(sent(notice.actions[0].actionIntent));
        long left = app.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getLong("key_left_time", 0) / 1000;
        assertEquals(String.format("00:%02d:%02d", left / 60, left % 60), dashboard.timerText.getText().toString());
        assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(i -> "clear_notification".equals(i.getAction())));
        session.destroy();
    }

    @Test
    /** The status reminder's "connect" reaches the presenter; the dashboard takes the action up (after 500 ms off OpenVPN). */
    public void connectFromNotificationGoesToTheDashboard() {
        app.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).edit().putInt("key_selected_protocol", 2).commit();
        Robolectric.buildService(VpnStatusService.class).create().startCommand(0, 1);
        Notification posted = shadowOf(manager).getNotification(1235);
        DashboardFragment dashboard = open(sent(posted.actions[0].actionIntent));
        await(() -> !dashboard.ipView.getText().toString().isEmpty()
                && app.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getString("key_action", "").isEmpty());
    }

    @Test
    public void wireGuardNotificationShowsTimeLeftAndDisconnects() throws Exception {
        ServiceController<WireGuardVpnService> session = wireGuard(3600);
        await(() -> shadowOf(manager).getNotification(1001) != null
                && shadowOf(shadowOf(manager).getNotification(1001)).getContentText().toString().contains("Time left: 59:"));
        Notification posted = shadowOf(manager).getNotification(1001);
        assertEquals("Montreal", shadowOf(posted).getContentTitle());
        assertEquals(NavigationActivity.class.getName(), sent(posted.contentIntent).getComponent().getClassName());
        assertEquals("Disconnect", posted.actions[0].title);

        posted.actions[0].actionIntent.send();
        await(() -> shadowOf(session.get()).isStoppedBySelf());
        assertEquals(Tunnel.State.DOWN, session.get().getTunnel().getState());
    }
}
