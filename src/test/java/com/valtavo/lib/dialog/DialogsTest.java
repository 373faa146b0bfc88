/*
 * Drives the main screen's dialogs through their buttons under Robolectric. setUp points the app
 * at a local ApiServer that serves the files under stubs/backend/api, builds NavigationActivity
 * from Launch.mainIntent() and idles the main looper so that work posted while it started has run.
 * Each test then reaches a dialog through ShadowDialog.getLatestDialog() or the fragment manager,
 * clicks its views by id, and checks the dialog, the activity's finishing state, the repository or
 * the intent started next. tearDown stops the server.
 */
package com.valtavo.lib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import com.valtavo.lib.Launch;
import com.valtavo.lib.R;
import com.valtavo.lib.feature.dashboard.DashboardFragment;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.splash.SplashActivity;

import backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

/** The dialogs the main screen shows, through their buttons. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private final ApiServer server = new ApiServer(Paths.get("stubs/backend/api"));
    private NavigationActivity activity;

    @Before
    public void setUp() throws Exception {
        Launch.serve(server);
        activity = Robolectric.buildActivity(NavigationActivity.class, Launch.mainIntent()).setup().get();
        // Runs the tasks queued on the main looper during setup, such as fragment transactions,
        // before a test looks for views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Back on the dashboard shows the close dialog. If the latest dialog is of another type, the
     * cast throws and the test fails there.
     */
    private CloseAppDialog backOnDashboard() {
        activity.onBackPressed();
        return (CloseAppDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void closeDialogCancelStaysAndOkExits() {
        CloseAppDialog dialog = backOnDashboard();
        // Cancel only dismisses the dialog. The single assertion below needs both the dialog
        // closed and the activity still running.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing() || activity.isFinishing());
        // A second back press yields a new dialog, and its ok button finishes the activity.
        backOnDashboard().findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anErrorDialogBuiltWithItsContextAloneShowsAndReports() {
        // Built with the activity as its only argument, the same way the dialog is built
        // elsewhere.
        ErrorAppDialog dialog = new ErrorAppDialog(activity);
        dialog.setErrorCode(5);
        // An empty listener, so the report click has something to call.
        dialog.setReportListener(() -> { });
        dialog.show();
        dialog.findViewById(R.id.report_btn).performClick();
        // After one report the button turns off.
        assertFalse(dialog.findViewById(R.id.report_btn).isEnabled());
    }

    @Test
    public void subscriberCanTurnTheCloseDialogOff() {
        // Status 1 marks a subscriber. Ticking the check box and then cancelling leaves the app
        // open.
        activity.repository.setSubscriptionStatus(1);
        CloseAppDialog dialog = backOnDashboard();
        dialog.findViewById(R.id.checkBox).performClick();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The next back press finishes at once: no new dialog is made, so the latest one is still
        // the old instance.
        assertTrue(activity.isFinishing() && ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void supportItemAsksForARatingThatOpensTheStore() {
        activity.findViewById(R.id.nav_support).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rating prompt is a fragment found through the fragment manager rather than through
        // ShadowDialog. If no RateUsDialog is present, get() throws.
        RateUsDialog rate = (RateUsDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RateUsDialog).findFirst().get();
        rate.requireView().findViewById(R.id.star5).performClick();
        rate.requireView().findViewById(R.id.btnRating).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Five stars followed by the rating button start the store page for this package, and the
        // prompt removes itself.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(rate.isAdded());
    }

    @Test
    public void timerViewStaysACircle() {
        View timer = activity.findViewById(R.id.timer_view);
        // With at most 300 wide and exactly 200 high, the view measures 200 by 200, keeping its
        // two sides equal.
        timer.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        assertEquals(200, timer.getMeasuredWidth());
        assertEquals(200, timer.getMeasuredHeight());
    }

    @Test
    public void refusedProIdOffersTheFreeVersion() {
        activity.repository.setSubscriptionStatus(1);
        ((DashboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).onProForbidden(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.free_version_btn).performClick();
        assertEquals(0, activity.repository.getSubscriptionStatus());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
