/*
 * Robolectric tests that press the dashboard's connect button under each protocol value stored in
 * key_selected_protocol (0 OpenVPN, 1 Shadowsocks, 2 WireGuard) and check the status text, button
 * label, history, session timer and refusals. Every test first calls start, which serves the
 * ApiServer, stores the protocol, builds NavigationActivity and waits until the dashboard shows a
 * server with the connect button enabled. The three per-protocol tests share connectAndDisconnect,
 * whose two hooks let the WireGuard test run the service that the dashboard asked the system to
 * start. tearDown runs after each test, closing the activity and stopping the server.
 */
package com.valtavo.lib.feature.dashboard;

import static com.valtavo.lib.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valtavo.lib.Launch;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.HistoryItem;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.dialog.RateUsDialog;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.naviagation.RewardDialog;
import com.wg.WireGuardVpnService;
import com.wireguard.android.backend.Tunnel;

import backend.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/** Connect and disconnect from the dashboard, per protocol, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class DashboardVpnTest {
    /**
     * Answers from the files under stubs/backend/api; a new instance comes with each test instance
     * and is stopped in tearDown.
     */
    private final ApiServer server = new ApiServer(Paths.get("stubs/backend/api"));
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<NavigationActivity> controller;
    private DashboardFragment dashboard;

    /** The app started with a protocol chosen, up to the dashboard showing its start server. */
    private void start(int protocol) throws Exception {
        // Served before the activity is built, because setup() below runs the activity's whole
        // start at once, so its first requests already go out during that call.
        Launch.serve(server);
        // commit() writes synchronously, so the activity built a few lines below already reads the
        // chosen protocol.
        app.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).edit()
                .putInt("key_selected_protocol", protocol).commit();
        // App.serverSelected is static and outlives a single test, so it is cleared here to keep
        // an earlier test's choice from reaching this one.
        App.serverSelected = false;
        Launch.vpnReady();
        controller = Robolectric.buildActivity(NavigationActivity.class, Launch.mainIntent()).setup();
        dashboard = (DashboardFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // start returns only when an IP is shown and connecting is allowed, so each test can click
        // straight away.
        await(() -> !text(dashboard.ipView).isEmpty() && dashboard.connectButton.isEnabled());
    }

    @After
    public void tearDown() {
        // controller stays null when start failed before building the activity, and then only the
        // server is stopped.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * All three must hold together: the static flag alone could be set before the screen has
     * caught up.
     */
    private boolean connected() {
        return App.isVpnActive && text(dashboard.statusView).equals("Connected")
                && text(dashboard.connectButton).equals("Disconnect");
    }

    private boolean disconnected() {
        return !App.isVpnActive && text(dashboard.statusView).isEmpty() && text(dashboard.connectButton).equals("Connect");
    }

    /** Connects to the start server, checks screen and history, then disconnects. */
    private void connectAndDisconnect(Runnable engineStarted, Runnable engineStopped) throws Exception {
        // Read before the click, so the later comparison proves that connecting kept the shown
        // server.
        String ip = text(dashboard.ipView);
        dashboard.connectButton.performClick();
        // Empty for OpenVPN and Shadowsocks; for WireGuard this is where the test runs the service
        // that the dashboard asked to start.
        engineStarted.run();
        await(this::connected);
        assertEquals(ip, text(dashboard.ipView));
        // blockingFirst takes the history's first emission, and its entry at index 0 must be the
        // server that was just connected.
        List<HistoryItem> history = dashboard.repository.getHistory().subscribeOn(Schedulers.io()).blockingFirst();
        assertEquals(ip, history.get(0).getServer().getIp());

        // The same button disconnects once it reads "Disconnect".
        dashboard.connectButton.performClick();
        engineStopped.run();
        await(this::disconnected);
    }

    @Test
    public void openVpnConnectsAndDisconnects() throws Exception {
        start(0);
        connectAndDisconnect(() -> { }, () -> { });
    }

    @Test
    public void shadowsocksConnectsAndDisconnects() throws Exception {
        start(1);
        connectAndDisconnect(() -> { }, () -> { });
    }

    /** Back from the History tab while Shadowsocks runs: the dashboard shows the session again. */
    @Test
    public void shadowsocksSessionShowsOnReturn() throws Exception {
        start(1);
        dashboard.connectButton.performClick();
        await(this::connected);
        // Leaving and coming back replaces the dashboard fragment, so the wait below needs a
        // fragment other than the old one.
        controller.get().historyTab.performClick();
        controller.get().dashboardTab.performClick();
        await(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DashboardFragment
                && controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) != dashboard);
        dashboard = (DashboardFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The new fragment never clicked connect, so it can only show "Connected" by picking up
        // the running Shadowsocks session.
        await(this::connected);
    }

    /** The system's part: running the service the dashboard starts and, once stopped, destroying it. */
    private ServiceController<WireGuardVpnService> wireGuard;

    private void startWireGuard() {
        // A one-element array, so the lambda can store the match; the loop keeps the last
        // WireGuard start it finds.
        Intent[] intent = new Intent[1];
        await(() -> {
            for (Intent started : shadowOf(app).getAllStartedServices()) {
                if (started.getComponent().getClassName().equals(WireGuardVpnService.class.getName())) intent[0] = started;
            }
            return intent[0] != null;
        });
        // Plays the system's part: flags 0, start id 1. The field is set here so the stop hook and
        // the timeout test can reach the service.
        wireGuard = Robolectric.buildService(WireGuardVpnService.class, intent[0]).create().startCommand(0, 1);
    }

    @Test
    public void wireGuardConnectsAndDisconnects() throws Exception {
        start(2);
        connectAndDisconnect(this::startWireGuard, () -> {
            // The dashboard's disconnect must have asked to stop this service; destroying it
            // completes what the system would do.
            assertEquals(WireGuardVpnService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            wireGuard.destroy();
        });
    }

    @Test
    public void sessionThatRunsOutDisconnects() throws Exception {
        start(2);
        dashboard.connectButton.performClick();
        startWireGuard();
        // The timer has to read 01:00:ss or 00:59:ss, for example 00:59:58 just after connecting;
        // idleFor then moves the main looper's clock one hour ahead, past the session's end.
        await(() -> connected() && text(dashboard.timerText).matches("(01:00|00:59):\\d\\d"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        await(this::disconnected);
        assertEquals(Tunnel.State.DOWN, wireGuard.get().getTunnel().getState());
        assertTrue(shadowOf(wireGuard.get()).isStoppedBySelf());
    }

    @Test
    public void proServerIsRefusedToAFreeUserUntilARewardedAd() throws Exception {
        start(0);
        // A PRO server chosen by the free user who starts each test opens a RewardDialog instead
        // of being accepted.
        dashboard.presenter.selectServer(new Server("Vancouver", Status.PRO, null, null, "127.0.0.4", null, null, false));
        Dialog chosen = ShadowDialog.getLatestDialog();
        assertTrue(chosen instanceof RewardDialog);
        dashboard.connectButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() != chosen && ShadowDialog.getLatestDialog() instanceof RewardDialog);
        assertFalse(App.isVpnActive);
        // The ad watched for it opens the dashboard with the server, which then connects.
        await(() -> App.rewardedAd != null);
        ((RewardDialog) ShadowDialog.getLatestDialog()).onRewardRequested();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rewarded path brings up a new dashboard fragment, so the reference is swapped once
        // it appears.
        await(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) != dashboard);
        dashboard = (DashboardFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        await(() -> text(dashboard.ipView).equals("127.0.0.4") && dashboard.connectButton.isEnabled());
        dashboard.connectButton.performClick();
        await(this::connected);
    }

    @Test
    public void twentyFirstConnectionAsksForARating() throws Exception {
        // Stored before start so the dashboard reads 20; the one connection below makes it 21, as
        // the dialog must show.
        app.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).edit()
                .putLong("key_last_rate_us_counter", 20L).commit();
        start(0);
        dashboard.connectButton.performClick();
        await(() -> dashboard.getParentFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RateUsDialog));
        RateUsDialog rate = (RateUsDialog) dashboard.getParentFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RateUsDialog).findFirst().get();
        assertEquals("21", text(rate.requireView().findViewById(R.id.rateUsCount)));
    }

    /** The OpenVPN engine can't start a config with no remote line: it reports stopped. */
    @Test
    public void openVpnConfigWithNoRemoteEndsBackOnConnect() throws Exception {
        start(0);
        // Only the next ca-config answer is replaced, with a config that has "client" and "dev
        // tun" but no remote line.
        server.answerOnce("ca-config", 200, "{\"config\":\"client\\ndev tun\\n\"}");
        dashboard.connectButton.performClick();
        // openVpnConfig being set shows that the config arrived before the screen went back to the
        // disconnected state.
        await(() -> dashboard.openVpnConfig != null && disconnected());
    }
}
