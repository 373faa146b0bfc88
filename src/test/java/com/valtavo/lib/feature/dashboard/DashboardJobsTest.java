/*
 * Starts NavigationActivity on its dashboard against a local ApiServer, then checks the
 * dashboard's background jobs through their stored results. start() stores the protocol, calls
 * Launch.vpnReady(), builds the activity and waits until the dashboard shows an IP and can
 * connect; every test calls it before using dashboard. Results are read from the
 * "preference_setting" file, from Room through vpnDao, and from static fields of App. tearDown
 * runs the activity through pause, stop and destroy before stopping the server.
 */
package com.valtavo.lib.feature.dashboard;

import static com.valtavo.lib.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.valtavo.lib.App;
import com.valtavo.lib.Launch;
import com.valtavo.lib.R;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Signal;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.data.repo.RepositoryImpl;
import com.valtavo.lib.dialog.ErrorProDialog;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.naviagation.RewardDialog;

import backend.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import kotlin.Triple;

/** The dashboard's pings, session timer, extra time, rate prompts and pro refresh. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {
    private final ApiServer server = new ApiServer(Paths.get("stubs/backend/api"));
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("preference_setting", Context.MODE_PRIVATE);
    private ActivityController<NavigationActivity> controller;
    private DashboardFragment dashboard;

    /** The app started with a protocol chosen, up to the dashboard showing its start server. */
    private void start(int protocol) throws Exception {
        Launch.serve(server);
        // Written before the activity is built, so the dashboard starts with this protocol.
        settings.edit().putInt("key_selected_protocol", protocol).commit();
        Launch.vpnReady();
        controller = Robolectric.buildActivity(NavigationActivity.class, Launch.mainIntent()).setup();
        dashboard = (DashboardFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // An IP in the view and an enabled connect button mark the start server as loaded.
        await(() -> dashboard.ipView.getText().length() > 0 && dashboard.connectButton.isEnabled());
    }

    @After
    public void tearDown() {
        // controller stays null if a test fails before start() returns.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private List<Server> storedServers() {
        // Room is read on io, off the main thread.
        return ((RepositoryImpl) dashboard.repository).vpnDao.getAll().subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void pingStoresEachServersTimeAndSelectsTheFastestFreeOne() throws Exception {
        start(0);
        dashboard.presenter.pingServers(false);
        // Waits until every stored server has a positive ping with a FAST signal.
        await(() -> storedServers().stream().allMatch(s -> s.getPing() > 0 && s.getSignal() == Signal.FAST));
        Server fastest = App.selectedServer;
        for (Server s : storedServers()) {
            // Every FREE server pings no faster than the one selected. The selected server is FREE
            // and its IP is shown.
            assertTrue(s.getStatus() != Status.FREE || fastest.getPing() <= s.getPing());
        }
        assertEquals(Status.FREE, fastest.getStatus());
        assertEquals(fastest.getIp(), dashboard.ipView.getText().toString());
    }

    @Test
    public void pingIsRefusedWhileConnected() throws Exception {
        start(0);
        dashboard.connectButton.performClick();
        await(() -> App.isVpnActive);
        dashboard.presenter.pingServers(false);
        // While connected, pinging is refused with a toast, and key_ping_time keeps its default of
        // 0.
        assertEquals(app.getString(R.string.disconnect_before_select), ShadowToast.getTextOfLatestToast());
        assertEquals(0L, settings.getLong("key_ping_time", 0L));
    }

    /** With "con-ad" in the ad settings a connection shows the connect ad; the first one loads it. */
    @Test
    public void connectionShowsTheConnectAdWhenTheSettingsAskForIt() throws Exception {
        start(0);
        // Swaps "con-ad":0 for "con-ad":1 in the stored JSON. If the text is not there exactly,
        // nothing changes.
        settings.edit().putString("key_ad_setting", settings.getString("key_ad_setting", "").replace("\"con-ad\":0", "\"con-ad\":1")).commit();
        // Reset to 0, so a positive value afterwards proves an interstitial was shown.
        App.lastInterstitialTime = 0;
        for (int i = 0; i < 2; i++) {
            dashboard.connectButton.performClick();
            await(() -> App.isVpnActive);
            dashboard.connectButton.performClick();
            await(() -> !App.isVpnActive);
        }
        assertTrue(App.lastInterstitialTime > 0);
    }

    /** A server that doesn't answer is pinged twice more, then gets the worst ping. */
    @Test
    public void serverThatDoesNotAnswerEndsWithTheWorstPing() throws Exception {
        start(0);
        Server silent = new Server();
        silent.setIp("[0]"); // no host answers there, nor is one asked
        settings.edit().putInt("key_try_count", 0).commit();
        ((DashboardPresenterImpl) dashboard.presenter).pingUnmeasuredServers(new ArrayList<>(List.of(silent)));
        await(() -> silent.getPing() == 999f);
        assertEquals(Signal.BAD, silent.getSignal());
        // key_try_count counts the two extra pings after the reset to 0. The server then gets 999
        // and BAD.
        assertEquals(2, settings.getInt("key_try_count", 0));
    }

    /** The session reminder's actions, as NavigationActivity gets them, up to the dashboard resuming. */
    private void reminderAction(String action) {
        // Delivers the action as a new intent. The pause and resume that follow run the
        // dashboard's resume path.
        controller.newIntent(new Intent(action)).pause().resume();
    }

    @Test
    public void timerSavesTimeLeftEveryFifthTickAndShowsItOnReturn() throws Exception {
        start(0);
        // Seven ticks, 100 down to 94, show 00:01:34. Of these, only 100 and 95 are multiples of
        // five, so the last saved value is 95 s, stored as 95000 ms. The refresh action reads that
        // back as 00:01:35.
        for (int seconds = 100; seconds > 93; seconds--) dashboard.onTimeLeft(seconds);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:01:34", dashboard.timerText.getText().toString());
        assertEquals(95000L, settings.getLong("key_left_time", 0L));
        reminderAction("action_refresh_timer_notification");
        assertEquals("00:01:35", dashboard.timerText.getText().toString());
    }

    @Test
    public void rewardedAdFromTheReminderAddsTime() throws Exception {
        start(0);
        // The reminder action shows an AlertDialog whose positive button plays the loaded ad,
        // after which key_ads_time grows.
        await(() -> App.rewardedAd != null);
        Object shown = App.rewardedAd;
        reminderAction("action_refresh_timer");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> settings.getLong("key_ads_time", 0L) > 0L);
        // A shown ad is not offered again: the next one is loaded in its place.
        await(() -> App.rewardedAd != null && App.rewardedAd != shown);
    }

    /** Without a loaded ad the offer closes and grants nothing. */
    @Test
    public void noRewardWithoutALoadedAd() throws Exception {
        start(0);
        reminderAction("action_refresh_timer");
        // Cleared after the offer is shown but before its button is pressed.
        App.rewardedAd = null;
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!offer.isShowing() && settings.getLong("key_ads_time", 0L) == 0L);
    }

    @Test
    public void fiftiethConnectionOpensTheReviewFlow() throws Exception {
        // 49 connections already counted, so this test's single connect is the fiftieth.
        settings.edit().putLong("key_last_rate_us_counter", 49L).commit();
        start(0);
        // The system's part: Play's review service, as the review library fakes it.
        dashboard.reviewManager = new FakeReviewManager(app);
        dashboard.connectButton.performClick();
        await(() -> dashboard.reviewInfo != null);
    }

    @Test
    public void proRefreshThatTheServerRefusesShowsAndStoresNotPro() throws Exception {
        app.getSharedPreferences("servers_preference", Context.MODE_PRIVATE).edit()
                .putInt("key_subscription_status_new", 1).commit();
        // A stored pro status and order id. proChecked is false, so a check is due, and the
        // upgrade button starts out hidden.
        settings.edit().putString("key_pro_id", "order-1").commit();
        App.proChecked = false;
        start(0);
        assertEquals(View.GONE, dashboard.upgradeButton.getVisibility());
        // Runs the check directly. The served answer refuses it, proChecked becomes true and the
        // upgrade button reappears.
        new DashboardRunnable((DashboardPresenterImpl) dashboard.presenter, 3).run();
        await(() -> App.proChecked && dashboard.upgradeButton.getVisibility() == View.VISIBLE);
        // Stored as free: a pro server is offered for a rewarded ad, not selected.
        dashboard.presenter.selectServer(new Server("Vancouver", Status.PRO, null, null, "127.0.0.4", null, null, false));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
    }

    /** A store purchase is registered with the server (get-pro), whose refusal offers the free version. */
    @Test
    public void storePurchaseThatTheServerRefusesShowsErrorProDialogAndStaysFree() throws Exception {
        start(0);
        // Reports a successful purchase with a token, product and package. The served refusal
        // shows ErrorProDialog and the status stays 0.
        dashboard.billingHelper.onQueryFinished(true, new Triple<>("token", "vpn_month", "package"), null);
        await(() -> ShadowDialog.getLatestDialog() instanceof ErrorProDialog);
        assertEquals(0, dashboard.repository.getSubscriptionStatus());
    }
}
