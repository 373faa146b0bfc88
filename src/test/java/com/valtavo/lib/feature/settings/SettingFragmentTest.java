/*
 * Robolectric tests that change each setting through SettingFragment's views and then read it back
 * where the app uses it: dashboard presenter flags, the server list's adapter, SettingPreferences,
 * AppCompatDelegate, started intents and nearby advertising. setUp serves the API, builds
 * NavigationActivity and opens the settings tab. tab() and click() idle the main looper after each
 * click, so fragment swaps and listener work are applied before the assertions. tearDown resets
 * the static App flags and the process-wide night mode that some tests change, so they don't leak
 * into later tests.
 */
package com.valtavo.lib.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.valtavo.lib.Launch;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.feature.dashboard.DashboardFragment;
import com.valtavo.lib.feature.dashboard.DashboardPresenterImpl;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.serverlist.ServerListFragment;
import com.valtavo.lib.notification.VpnRefreshTimerNotification;
import com.valtavo.lib.status.VpnStatusService;

import backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Locale;

/** Each setting the settings tab offers, stored and then read where the app uses it. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private final ApiServer server = new ApiServer(Paths.get("stubs/backend/api"));
    private final Context app = RuntimeEnvironment.getApplication();
    private NavigationActivity activity;
    private SettingFragment settings;

    @Before
    public void setUp() throws Exception {
        Launch.serve(server);
        activity = Robolectric.buildActivity(NavigationActivity.class, Launch.mainIntent()).setup().get();
        // Kept in a field; tests that rebuild the tab must assign it again, since the old
        // fragment's views are gone.
        settings = (SettingFragment) tab(R.id.nav_settings);
    }

    @After
    public void tearDown() {
        server.stop();
        App.isDebugVersion = false;
        // isVpnActive is static, so it survives into the next test unless reset here.
        App.isVpnActive = false; // the auto-connect of one test must not block the protocol switch of the next
        // setDefaultNightMode is process-wide; leaving MODE_NIGHT_NO from the theme tests would
        // change every later activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    private Fragment tab(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void click(int id) {
        settings.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SettingPreferences stored() {
        // A fresh instance over the same preferences, so each read sees what the views have
        // stored.
        return new SettingPreferences(app, new Gson());
    }

    @Test
    public void startChoicesReachTheDashboard() {
        click(R.id.connect_on_startup_check_box);
        click(R.id.ping_server_switch);
        assertFalse(settings.minClientsSwitch.isChecked());
        // The cast reaches the presenter's flags, which show what the settings turned on for the
        // dashboard.
        DashboardPresenterImpl dashboard = (DashboardPresenterImpl) ((DashboardFragment) tab(R.id.nav_dashboard)).presenter;
        assertTrue(dashboard.connectPending);
        assertTrue(dashboard.pingOnStart);
        assertFalse(dashboard.findMinClients);
    }

    @Test
    public void serverRowAndGroupingReachTheServerList() {
        click(R.id.group_by_country_switch);
        // After grouping is turned on, the sort-by-ping switch must be unchecked.
        assertFalse(settings.getSortByPingSwitch().isChecked());
        // The server row in settings opens the server list, which must know where it came from and
        // use the grouped adapter.
        click(R.id.connect_button);
        ServerListFragment list = (ServerListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(list.openedFromSettings);
        assertEquals(list.groupedAdapter, list.serverRecyclerView.getAdapter());
    }

    @Test
    public void noticesAreStoredForTheNotifications() {
        click(R.id.disconnect_notify_switch);
        click(R.id.push_always_switch);
        // Read through the notification object rather than the view, proving the value was stored
        // where notifications look.
        assertFalse(VpnRefreshTimerNotification.INSTANCE.isDisconnectNotifyEnabled(app));
        assertTrue(stored().isPushAlways());
        Intent started = shadowOf(activity).getNextStartedService();
        // Pulls started services until VpnStatusService appears; if none was started, the queue
        // runs out and the test fails.
        while (!VpnStatusService.class.getName().equals(started.getComponent().getClassName()))
            started = shadowOf(activity).getNextStartedService();
    }

    @Test
    public void defaultServerPickedThroughTheRowIsStoredAndShownThere() {
        click(R.id.connect_button);
        ServerListFragment list = (ServerListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The list is loaded over the API, so the test waits for all four servers before looking
        // for Montreal.
        Launch.await(() -> list.serverAdapter.getItemCount() == 4);
        // Measured and laid out at a fixed size, because a RecyclerView that was never laid out
        // has no view holders to click.
        list.serverRecyclerView.measure(0, 0);
        list.serverRecyclerView.layout(0, 0, 1000, 5000);
        int montreal = list.serverAdapter.visibleServers.indexOf(list.serverAdapter.visibleServers.stream()
                .filter(s -> s.getName().equals("Montreal")).findFirst().get());
        list.serverRecyclerView.findViewHolderForAdapterPosition(montreal).itemView.findViewById(R.id.container).performClick();
        // Reopening the tab builds a new fragment, which must read the stored default server to
        // show its name.
        settings = (SettingFragment) tab(R.id.nav_settings);
        assertEquals("Montreal", settings.getServerNameTextView().getText().toString());
        // Picking a default server turns the least-busy choice off.
        assertFalse(settings.minClientsSwitch.isChecked());
    }

    @Test
    public void protocolAndThemeAreStored() {
        click(R.id.ss_protocol_switch);
        assertFalse(stored().isOpenVpnProtocol());
        click(R.id.light);
        // The light button both stores a theme, so it is no longer the default, and applies
        // MODE_NIGHT_NO at once.
        assertFalse(App.isDefaultTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    /** OpenVPN's start server (Toronto) is no Shadowsocks server: the dashboard picks one that is. */
    @Test
    public void shadowsocksSwitchLeavesTheDashboardAServerOfItsOwn() {
        click(R.id.ss_protocol_switch);
        // Choosing Shadowsocks unchecks the OpenVPN default switch.
        assertFalse(settings.defaultProtocolSwitch.isChecked());
        DashboardFragment dashboard = (DashboardFragment) tab(R.id.nav_dashboard);
        Launch.await(() -> "127.0.0.3".equals(dashboard.ipView.getText().toString()));
    }

    private static boolean light(NavigationActivity screen) {
        TypedValue light = new TypedValue();
        screen.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, light, true);
        // The attribute resolves to a boolean; non-zero data means the theme is light.
        return light.data != 0;
    }

    /** Night system: a new user's screen follows it; the light theme stored is the next start's. */
    @Test
    @Config(qualifiers = "+night")
    public void themeFollowsTheSystemUntilOneIsStoredForTheNextStart() {
        // The +night qualifier makes the system dark, and with no stored theme the first screen
        // follows it.
        assertFalse(light(activity));
        tab(R.id.nav_dashboard); // the restart below redraws this screen
        // Written straight to the preferences, as if saved by an earlier run.
        stored().prefs.edit().putInt("key_theme", AppCompatDelegate.MODE_NIGHT_NO).commit();
        // Running Application.onCreate again stands for the next process start, which applies the
        // stored theme.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(light(Robolectric.buildActivity(NavigationActivity.class, Launch.mainIntent()).setup().get()));
    }

    @Test
    public void batteryRowShowsAndAsksOnlyWhereItIsBound() {
        // In a normal build the battery row is not shown.
        assertFalse(settings.requireView().findViewById(R.id.battery_optimization_radio_button).isShown());
        // The flag is read when the tab is built, so the test leaves and reopens it to get a
        // fragment that shows the row.
        App.isDebugVersion = true;
        tab(R.id.nav_dashboard);
        settings = (SettingFragment) tab(R.id.nav_settings);
        assertTrue(settings.getBatteryOptimizationRadioButton().isShown());
        click(R.id.battery_optimization_radio_button);
        // Clicking the row asks the system to ignore battery optimizations for the app.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void englishSwitchRestartsTheScreenInEnglish() {
        click(R.id.english_switch);
        // Built with no intent; its locale must already be English from the stored switch.
        NavigationActivity restarted = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertEquals(Locale.ENGLISH, restarted.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void alwaysOnBoxExplainsBlockingConnections() {
        click(R.id.always_on_vpn_check_box);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the explanation without agreeing leaves the box unchecked.
        assertFalse(settings.getAlwaysOnVpnCheckBox().isChecked());
    }

    /** The nearby switch on a phone with Bluetooth on, its permissions granted or not. */
    private void nearbySwitch(boolean granted) {
        // Debug builds show the nearby row; the id and name stored in servers_preference give it
        // something to advertise.
        App.isDebugVersion = true;
        app.getSharedPreferences("servers_preference", Context.MODE_PRIVATE).edit()
                .putString("key_nearby_id", "tv").putString("key_nearby_name", "code").commit();
        if (granted) grantNearby();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Leaving and reopening settings rebuilds the fragment after the flag, preferences and
        // Bluetooth state are set.
        tab(R.id.nav_dashboard);
        settings = (SettingFragment) tab(R.id.nav_settings);
        click(R.id.nearby_connection_radio_button);
    }

    private void grantNearby() {
        // Location and the three Bluetooth permissions that nearby sharing uses.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @Test
    public void nearbySharingStartsAndStopsOnAPhone() {
        nearbySwitch(true);
        assertTrue(settings.nearbyHelper.advertising);
        // Unchecking the radio stops advertising, through the same helper that started it.
        settings.nearbyConnectionRadioButton.setChecked(false);
        assertFalse(settings.nearbyHelper.advertising);
    }

    /** Without the permissions the switch asks for them; once they are granted, advertising starts. */
    @Test
    public void nearbySharingStartsOnceItsPermissionsAreGranted() {
        nearbySwitch(false);
        assertFalse(settings.nearbyHelper.advertising);
        grantNearby();
        // Three seconds of looper time let the waiting helper see the granted permissions and
        // start advertising.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(settings.nearbyHelper.advertising);
    }

    @Test
    public void privacyRowOpensTheConsentTogglesAndForm() {
        // The privacy row opens PrivacySettingsActivity; its intent is kept so the activity can be
        // built twice.
        click(R.id.row5);
        Intent next = shadowOf(activity).getNextStartedActivity();
        PrivacySettingsActivity privacy = Robolectric.buildActivity(PrivacySettingsActivity.class, next).setup().get();
        privacy.adStorageSwitch.performClick();
        // A manual toggle is stored as an explicit consent choice.
        assertTrue(stored().prefs.getBoolean("key_consent_manual", false));
        // A second activity from the same intent must show the toggle as stored, not as it was in
        // memory.
        privacy = Robolectric.buildActivity(PrivacySettingsActivity.class, next).setup().get();
        assertTrue(privacy.adStorageSwitch.isChecked());
        privacy.privacyOptionsButton.performClick(); // the stand-in UMP has no form to show again
        shadowOf(Looper.getMainLooper()).idle();
        // With no form available, the button shows the privacy_options_unavailable toast.
        assertEquals(app.getString(R.string.privacy_options_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
