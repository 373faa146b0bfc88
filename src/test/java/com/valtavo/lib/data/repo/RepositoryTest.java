package com.valtavo.lib.data.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.valtavo.lib.App;
import com.valtavo.lib.Launch;
import com.valtavo.lib.R;
import com.valtavo.lib.dialog.ErrorAppDialog;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.pojo.HistoryItem;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.historylist.HistoryListFragment;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.injection.DaggerAppComponent;

import app.repo.RefreshCheck;
import backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.TestSubscriber;

import retrofit2.HttpException;

/** The repository as the app's Dagger graph builds it, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {
    private final ApiServer server = new ApiServer(Paths.get("stubs/backend/api"));
    private final Application app = RuntimeEnvironment.getApplication();
    private RepositoryImpl repository;

    @Before
    public void setUp() throws Exception {
        Launch.serve(server);
        App.retryAttempted = false;
        repository = (RepositoryImpl) ((DaggerAppComponent) DaggerAppComponent.builder().application(app).build()).repositoryProvider.get();
        // The ad settings come first, as on the dashboard, whose list refresh reads them.
        repository.saveAdSettings(repository.getAdSettings().subscribeOn(Schedulers.io()).blockingGet());
    }

    @After
    public void tearDown() {
        server.stop();
        App.googleMode = false;
        App.apiPrefix = "ca";
    }

    /** Room refuses the main (test) thread, as the app's own callers do their work on io. */
    private boolean due(boolean onStart) {
        return Single.fromCallable(new RefreshCheck(repository, onStart)).subscribeOn(Schedulers.io()).blockingGet() == Boolean.TRUE;
    }

    private List<Server> servers() {
        return repository.observeServers(false).subscribeOn(Schedulers.io()).blockingFirst();
    }

    /** The server list's load ends in the host's 404. */
    private void loadFailsWith404() {
        try {
            servers();
            fail("expected the HTTP error");
        } catch (HttpException e) {
            assertEquals(404, e.code());
        }
    }

    private static List<String> ips(List<Server> servers) {
        String[] ips = new String[servers.size()];
        for (int i = 0; i < ips.length; i++) ips[i] = servers.get(i).getIp();
        return Arrays.asList(ips);
    }

    @Test
    public void serverListIsFetchedCachedAndReadBackInOrder() throws Exception {
        List<String> fetched = ips(repository.apiService.fetchServers("ca-server").blockingGet());
        assertTrue(due(false));
        assertEquals(fetched, ips(servers()));
        // Loaded now and stored with its time: the next read comes from Room, in the same order.
        assertFalse(due(false));
        assertEquals(fetched, ips(servers()));
        // Shadowsocks keeps a list of its own.
        repository.settingPreferences.saveSelectedProtocol(1);
        assertEquals(ips(repository.apiService.fetchServers("ca-ss_server").blockingGet()),
                ips(servers()));
    }

    @Test
    public void refreshIsDueAfterADayOrOnAStartThatAsksForIt() throws Exception {
        servers();
        repository.preferences.pref.edit().putLong("key_last_load_time", System.currentTimeMillis() - 25 * 3600_000L).commit();
        assertTrue(due(false));
        repository.preferences.pref.edit().putLong("key_last_load_time", System.currentTimeMillis()).commit();
        App.startupRefreshDone = false;
        assertTrue(due(true));
        App.startupRefreshDone = true;
        assertFalse(due(true));
    }

    @Test
    public void anHttpErrorIsRetriedOnceThenReported() {
        App.apiPrefix = "xx";
        loadFailsWith404();
        App.apiPrefix = "ca";
        assertTrue(App.retryAttempted);
        // A list that loads again clears the retry for the next failure.
        servers();
        assertFalse(App.retryAttempted);
    }

    @Test
    public void aServerError1002RefreshesSettingsAndSubscriptionAndLoadsAgain() {
        App.googleMode = false;
        server.answerOnce("ca-server", 500, "{\"status\":0,\"error\":1002}");
        // The subscription sync answers on the main looper, so the load runs off the test thread.
        TestSubscriber<List<Server>> loaded = repository.observeServers(false).subscribeOn(Schedulers.io()).test();
        Launch.await(() -> loaded.valueCount() > 0);
        assertFalse(loaded.values().get(0).isEmpty());
        assertTrue(App.googleMode);
    }

    @Test
    public void a404ThatOutlastsTheRetryMovesToTheReserveHost() {
        String reserve = repository.preferences.getLastUrl();
        // A main host with no data: 404 to every request.
        repository.preferences.pref.edit().putString("key_last_url", reserve + "missing/").commit();
        assertFalse(servers().isEmpty());
        assertEquals(reserve, repository.preferences.getLastUrl());
    }

    @Test
    public void a404InGoogleModeWhoseSettingsFailToMovesToTheReserveHost() {
        String reserve = repository.preferences.getLastUrl();
        // A main host with no data: 404 to every request.
        repository.preferences.pref.edit().putString("key_last_url", reserve + "missing/").commit();
        AdSettings settings = repository.settingPreferences.getAdSettings();
        settings.setGoogle(1);
        repository.saveAdSettings(settings);
        loadFailsWith404();
        assertEquals(reserve, repository.preferences.getLastUrl());
        assertFalse(servers().isEmpty());
    }

    @Test
    public void aServerErrorFrom1007To1011DropsTheTokenAndShowsItsDialog() throws Exception {
        servers();
        repository.settingPreferences.setToken("token");
        Robolectric.buildActivity(NavigationActivity.class).setup();
        repository.preferences.pref.edit().putLong("key_last_load_time", 0L).commit();
        server.answerOnce("ca-server", 500, "{\"status\":0,\"error\":1008}");
        try {
            servers();
        } catch (RuntimeException e) {
            // The reload goes to the first host, which the code names and which can't be reached
            // here, then to the reserve host.
        }
        shadowOf(Looper.getMainLooper()).idle();
        ErrorAppDialog dialog = (ErrorAppDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("", repository.settingPreferences.prefs.getString("key_s", null));
        // Report mails and stays, its button now off for this error; skip closes.
        dialog.findViewById(R.id.report_btn).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(dialog.findViewById(R.id.report_btn).isEnabled());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.skip_btn).getVisibility());
        dialog.findViewById(R.id.skip_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void historyIsStoredAndShownNewestFirst() throws Exception {
        List<Server> servers = repository.apiService.fetchServers("ca-server").blockingGet();
        repository.addHistory(Arrays.asList(new HistoryItem(1_000L, servers.get(0)))).subscribeOn(Schedulers.io()).blockingGet();
        repository.addHistory(Arrays.asList(new HistoryItem(2_000L, servers.get(1)))).subscribeOn(Schedulers.io()).blockingGet();

        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        activity.findViewById(R.id.nav_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HistoryListFragment history = (HistoryListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The list arrives from an io thread.
        for (int i = 0; i < 50 && history.adapter.items.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(servers.get(1).getIp(), ((HistoryItem) history.adapter.items.get(0)).getServer().getIp());
        assertEquals(servers.get(0).getIp(), ((HistoryItem) history.adapter.items.get(1)).getServer().getIp());
    }
}
