/*
 * Robolectric tests of the Remove-ads tab: a purchase that ends unpaid, the privacy link, and a
 * paid state fed to the billing helper directly. setUp serves the API from files, starts
 * NavigationActivity, opens the tab and idles the main looper so the fragment is in
 * fragment_container before any test reads it. start builds an activity and drains the looper;
 * idle advances the looper clock 200 ms so posted billing work runs.
 */
package com.valtavo.lib.feature.removead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.valtavo.lib.Launch;
import com.valtavo.lib.R;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.splash.SplashActivity;

import backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;

import kotlin.Triple;

/** The Remove-ads tab with no store: no purchase goes through, and only a paid state removes ads. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdFragmentTest {
    private final ApiServer server = new ApiServer(Paths.get("stubs/backend/api"));
    private NavigationActivity activity;
    private RemoveAdFragment fragment;

    @Before
    public void setUp() throws Exception {
        Launch.serve(server);
        // Reused by the paid test for the second start, so both starts drain the looper the same
        // way.
        activity = start(Launch.mainIntent());
        activity.findViewById(R.id.nav_remove_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (RemoveAdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NavigationActivity start(Intent intent) {
        NavigationActivity started = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void purchaseWithNoStoreEndsUnpaidAndAdsStay() {
        // The count of the loaded list's pro servers (2 of the stand-in's 4) shows once the list is in.
        String count = RemoveAdFragment.capitalize(activity.getString(R.string.servers_countries, 2));
        // The count appears only after the server list has loaded, so the test waits for it before
        // clicking.
        Launch.await(() -> count.equals(fragment.serverCountView.getText().toString()));
        fragment.getView().findViewById(R.id.month_button).performClick();
        idle();
        // Both the helper's flag and the repository's stored status (0) must remain unpaid after
        // the month button.
        assertFalse(fragment.billingHelper.isPro);
        assertEquals(0, fragment.repository.getSubscriptionStatus());
        activity.findViewById(R.id.nav_dashboard).performClick();
        // Back on the dashboard, the ad banner stays visible because nothing was paid.
        assertEquals(View.VISIBLE, activity.bannerContainer.getVisibility());
    }

    @Test
    public void privacyLinkOpensThePolicy() {
        fragment.getView().findViewById(R.id.textView).performClick();
        // The click must start an activity whose data is the policy URL taken from resources.
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_url)), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void paidStateRemovesAdsAndRestartsThroughTheLauncher() {
        // Reports a finished query with one purchase (token, product id, package) and no error,
        // which the app treats as paid.
        fragment.billingHelper.onQueryFinished(true, new Triple<>("token", "vpn_month", "package"), null);
        idle();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        while (restart.getComponent() == null) restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must be exactly these two, so the restart clears the old task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        fragment.getView().findViewById(R.id.year_button).performClick();
        // Once paid, another purchase attempt only shows the purchase_possible_error toast.
        assertEquals(activity.getString(R.string.purchase_possible_error), ShadowToast.getTextOfLatestToast());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        // A start through the launcher's restart intent finds the paid state and hides the banner.
        assertEquals(View.GONE, start(Launch.mainIntent(splash)).bannerContainer.getVisibility());
    }
}
