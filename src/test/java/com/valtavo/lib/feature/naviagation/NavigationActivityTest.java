package com.valtavo.lib.feature.naviagation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.valtavo.lib.Launch;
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

import java.nio.file.Paths;

/** The app from its launcher to the main screen, with the stand-in API server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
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
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(2131427711);
    }

    @Test
    public void appStartsToTheDashboard() {
        assertTrue(shown() instanceof DashboardFragment);
    }

    @Test
    public void eachTabShowsItsScreen() {
        Object[][] tabs = {{2131427433, ServerListFragment.class}, {2131427431, HistoryListFragment.class},
                {2131427432, RemoveAdFragment.class}, {2131427434, SettingFragment.class},
                {2131427430, FilterFragment.class}, {2131427428, FaqFragment.class},
                {2131427427, DashboardFragment.class}};
        for (Object[] tab : tabs) {
            activity.findViewById((Integer) tab[0]).performClick();
            assertEquals(tab[1], shown().getClass());
        }
    }

    @Test
    public void backReturnsToTheDashboardThenAsksToClose() {
        activity.findViewById(2131427433).performClick();
        assertTrue(shown() instanceof ServerListFragment);
        activity.onBackPressed();
        assertTrue(shown() instanceof DashboardFragment);
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CloseAppDialog);
        assertFalse(activity.isFinishing());
    }
}
