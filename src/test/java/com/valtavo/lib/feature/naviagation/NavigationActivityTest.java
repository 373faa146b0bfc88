/*
 * Robolectric tests of NavigationActivity: the dashboard it opens with, the fragment each bottom
 * tab shows, back navigation, and how the RxJavaPlugins error handler treats an error that no
 * subscriber takes. setUp serves the API from files and builds the activity with setup() before
 * every test. shown() drains the main looper before reading fragment_container, so a click's
 * fragment transaction is applied before the test looks.
 */
package com.valtavo.lib.feature.naviagation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.valtavo.lib.Launch;
import com.valtavo.lib.R;
import com.valtavo.lib.dialog.CloseAppDialog;
import com.valtavo.lib.feature.dashboard.DashboardFragment;
import com.valtavo.lib.feature.faq.FaqFragment;
import com.valtavo.lib.feature.filter.FilterFragment;
import com.valtavo.lib.feature.historylist.HistoryListFragment;
import com.valtavo.lib.feature.removead.RemoveAdFragment;
import com.valtavo.lib.feature.serverlist.ServerListFragment;
import com.valtavo.lib.feature.settings.SettingFragment;

import backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.SocketException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/** The app from its launcher to the main screen, with the stand-in API server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    /**
     * Stopped after every test in tearDown, so each test gets a server of its own.
     */
    private final ApiServer server = new ApiServer(Paths.get("stubs/backend/api"));
    private NavigationActivity activity;

    @Before
    public void setUp() throws Exception {
        Launch.serve(server);
        activity = Robolectric.buildActivity(NavigationActivity.class, Launch.mainIntent()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment shown() {
        // Tab clicks commit fragment transactions that run later on the main looper; without this
        // idle the old fragment would still be found.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void appStartsToTheDashboard() {
        assertTrue(shown() instanceof DashboardFragment);
    }

    /** The app's RxJavaPlugins error handler drops an I/O error that no subscriber takes; a bug still reaches the thread. */
    @Test
    public void anUndeliverableIoErrorIsDroppedAndABugIsNot() {
        List<Throwable> uncaught = new ArrayList<>();
        // The current thread's handler is swapped for one that collects, and restored in finally
        // so later tests keep the earlier handler.
        Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        try {
            // An I/O error: the app's handler must drop it, so nothing reaches the thread and the
            // list stays empty.
            RxJavaPlugins.onError(new SocketException("Connection reset"));
            assertEquals(Collections.emptyList(), uncaught);
            NullPointerException bug = new NullPointerException();
            // A NullPointerException is a bug, so it has to reach the thread's handler, which
            // makes the list hold exactly that one error.
            RxJavaPlugins.onError(bug);
            assertEquals(Collections.singletonList(bug), uncaught);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void eachTabShowsItsScreen() {
        // Pairs of tab id and expected fragment class; the dashboard comes last so the loop ends
        // on the start screen.
        Object[][] tabs = {{R.id.nav_server_list, ServerListFragment.class}, {R.id.nav_history, HistoryListFragment.class},
                {R.id.nav_remove_ad, RemoveAdFragment.class}, {R.id.nav_settings, SettingFragment.class},
                {R.id.nav_filter, FilterFragment.class}, {R.id.nav_faq, FaqFragment.class},
                {R.id.nav_dashboard, DashboardFragment.class}};
        for (Object[] tab : tabs) {
            // The cast is needed because the table rows are Object arrays.
            activity.findViewById((Integer) tab[0]).performClick();
            assertEquals(tab[1], shown().getClass());
        }
    }

    @Test
    public void backReturnsToTheDashboardThenAsksToClose() {
        activity.findViewById(R.id.nav_server_list).performClick();
        assertTrue(shown() instanceof ServerListFragment);
        // From another tab, back returns to the dashboard rather than leaving.
        activity.onBackPressed();
        assertTrue(shown() instanceof DashboardFragment);
        // Back on the dashboard opens CloseAppDialog and, as the final assertion checks, does not
        // finish the activity.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CloseAppDialog);
        assertFalse(activity.isFinishing());
    }
}
