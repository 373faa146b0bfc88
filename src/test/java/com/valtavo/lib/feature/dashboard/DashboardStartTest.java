package com.valtavo.lib.feature.dashboard;

import static com.valtavo.lib.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.Launch;
import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.HistoryItem;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.splash.SplashActivity;
import com.valtavo.lib.injection.DaggerAppComponent;

import backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The dashboard's start actions, server choice, favourites and protocol radio. */
@RunWith(RobolectricTestRunner.class)
public class DashboardStartTest {
    private final ApiServer server = new ApiServer(Paths.get("stubs/backend/api"));
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("preference_setting", Context.MODE_PRIVATE);
    private final Server montreal = new Server("Montreal", Status.FREE, null, null, "127.0.0.3", null, null, false);
    private ActivityController<NavigationActivity> controller;
    private DashboardFragment dashboard;

    @Before
    public void setUp() throws Exception {
        Launch.serve(server);
        App.isVpnActive = false;
        App.serverSelected = false;
        App.selectedServer = null;
        // A process whose start flags were used already.
        App.showConnectPrompt = App.lastServerRequested = false;
        Launch.vpnReady();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /** The main screen opened with the intent given, the protocol chosen before. */
    private void open(int protocol, Intent intent) {
        settings.edit().putInt("key_selected_protocol", protocol).commit();
        controller = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        dashboard = (DashboardFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String ip() {
        return dashboard.ipView.getText().toString();
    }

    private boolean connected() {
        return App.isVpnActive && dashboard.statusView.getText().toString().equals("Connected");
    }

    /** "Connect to last server" from the status reminder, with OpenVPN: the newest history server connects. */
    @Test
    public void lastServerFromNotificationConnects() {
        ((Repository) ((DaggerAppComponent) DaggerAppComponent.builder().application(app).build()).repositoryProvider.get())
                .addHistory(Collections.singletonList(new HistoryItem(System.currentTimeMillis(), montreal)))
                .subscribeOn(Schedulers.io()).blockingGet();
        Launch.mainIntent();
        open(0, new Intent(app, NavigationActivity.class).setAction("action_connect_last_notification"));
        await(() -> ip().equals("127.0.0.3") && connected());
    }

    /** The same with no history yet: the start server connects, and no error escapes (an app would crash). */
    @Test
    public void lastServerWithNoHistoryConnectsTheStartServer() {
        List<Throwable> escaped = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(escaped::add);
        Launch.mainIntent();
        open(0, new Intent(app, NavigationActivity.class).setAction("action_connect_last_notification"));
        await(() -> ip().equals("127.0.0.2") && connected());
        RxJavaPlugins.reset();
        assertEquals(Collections.emptyList(), escaped);
    }

    /** A new process: the start jobs' flags as a process begins with them (App declares them true). */
    private static void newProcess() {
        App.autoConnect = App.autoConnectPending = App.autoConnectRequested = App.showConnectPrompt = true;
        App.applyDefaultOnStart = true;
        App.autoSelect = false;
    }

    /** "default" handed on by the launcher: the saved default server, with the protocol it was saved under, connects. */
    @Test
    public void defaultActionConnectsTheDefaultServerWithItsProtocol() {
        newProcess();
        settings.edit().putString("key_server", new Gson().toJson(montreal)).putInt("protocol_for_default", 1).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).putExtra("action", "default")).setup().get();
        open(0, Launch.mainIntent(splash));
        await(() -> ip().equals("127.0.0.3") && settings.getString("key_action", "").isEmpty() && connected());
        assertEquals(1, settings.getInt("key_selected_protocol", 0));
        assertEquals(R.id.protocol_ss_radio, dashboard.protocolGroup.getCheckedRadioButtonId());
    }

    @Test
    public void chosenServerIsShown() {
        open(0, Launch.mainIntent());
        await(() -> ip().equals("127.0.0.2"));
        dashboard.presenter.selectServer(montreal);
        assertEquals("127.0.0.3", ip());
    }

    /** "Connect on start" connects once per process start: not again when the main screen reopens. */
    @Test
    public void connectOnStartSettingConnectsOncePerStart() {
        newProcess();
        settings.edit().putBoolean("key_start_vpn", true).putBoolean("key_find_min_clients_server", false)
                .putString("key_server", new Gson().toJson(montreal)).commit();
        open(0, Launch.mainIntent());
        await(() -> ip().equals("127.0.0.3") && connected());
        dashboard.connectButton.performClick();
        await(() -> !App.isVpnActive);
        controller.pause().stop().destroy();
        open(0, Launch.mainIntent());
        await(() -> !ip().isEmpty() && dashboard.connectButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(App.isVpnActive);
    }

    /** "Connect on start" with least-busy on connects the ad settings' server, also when their load ends last. */
    @Test
    public void connectOnStartWithLeastBusyWaitsForTheAdSettings() {
        newProcess();
        settings.edit().putBoolean("key_start_vpn", true).commit();
        Intent main = Launch.mainIntent();
        server.hold("ca-settings");
        open(0, main);
        await(() -> ip().equals("127.0.0.2"));
        server.release();
        await(this::connected);
    }

    /** "country" with no server shown: the start server connects. */
    @Test
    public void countryActionConnectsTheStartServer() {
        newProcess();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).putExtra("action", "country")).setup().get();
        open(0, Launch.mainIntent(splash));
        await(() -> ip().equals("127.0.0.2") && connected());
    }

    /** Shadowsocks from the radio: its list and start server; while connected the radio is locked. */
    @Test
    public void protocolRadioSwitchesListsAndLocksWhileConnected() {
        open(0, Launch.mainIntent());
        await(() -> ip().equals("127.0.0.2") && dashboard.connectButton.isEnabled());
        dashboard.protocolGroup.findViewById(R.id.protocol_ss_radio).performClick();
        assertEquals(1, settings.getInt("key_selected_protocol", 0));
        await(() -> ip().equals("127.0.0.3"));
        dashboard.connectButton.performClick();
        await(this::connected);
        assertFalse(dashboard.protocolGroup.findViewById(R.id.protocol_openvpn_radio).isEnabled());
    }

    /** Under WireGuard, which has no radio, the OpenVPN radio switches back to OpenVPN. */
    @Test
    public void openVpnRadioLeavesWireGuard() {
        open(2, Launch.mainIntent());
        await(() -> !ip().isEmpty());
        dashboard.protocolGroup.findViewById(R.id.protocol_openvpn_radio).performClick();
        assertEquals(0, settings.getInt("key_selected_protocol", 2));
    }
}
