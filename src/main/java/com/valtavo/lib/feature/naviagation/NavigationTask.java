/*
 * Runnable that performs one posted action on a NavigationActivity, chosen by an integer code. The
 * actions clear flags, show emergency mode, dismiss a dialog, reload dashboard ads, or open the
 * paywall.
 */
package com.valtavo.lib.feature.naviagation;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.valtavo.lib.AppOpenManager;
import com.valtavo.lib.R;
import com.valtavo.lib.feature.dashboard.DashboardFragment;
import com.valtavo.lib.feature.paywall.PaywallActivity;

public final class NavigationTask implements Runnable
{
    public final int action;
    public final NavigationActivity activity;

    public NavigationTask(NavigationActivity activity , int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        NavigationActivity activity = this.activity;
        switch (action)
        {
            // Any unlisted code behaves like case 2 and clears the skip-app-open preference.
            default:
                activity.settingPreferences.setSkipAppOpen(false);
                return;
            case 0:
                // backPressedOnce stays set only until this task runs.
                activity.backPressedOnce = false;
                return;
            case 1:
                // The emergency screen is skipped for a finishing or destroyed activity, and after
                // state is saved, when fragment transactions are no longer allowed.
                if (!activity.isFinishing() && !activity.isDestroyed())
                {
                    if (activity.getSupportFragmentManager().isStateSaved())
                        return;
                    if (activity.emergencyMode != null && activity.emergencyMode.state.isActive())
                        activity.emergencyMode.show(activity);
                    return;
                } else
                    return;
            case 2:
                activity.settingPreferences.setSkipAppOpen(false);
                return;
            case 3:
                // Dismissal errors are only printed, so a dialog in a bad state cannot crash the
                // posted task.
                try
                {
                    if (activity.dialogFragment != null)
                    {
                        activity.dialogFragment.dismiss();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                return;
            case 4:
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
                // Only acts when the fragment in mainFrame is a DashboardFragment; other screens
                // are ignored.
                if (fragment instanceof DashboardFragment)
                {
                    DashboardFragment dashboardFragment = (DashboardFragment) fragment;
                    dashboardFragment.loadAds();
                }
                return;
            case 5:
                activity.clickBlocked = false;
                return;
            case 6:
                // The presenter call checks view attachment before opening the paywall.
                activity.presenter.onPaywallRequested();
                return;
            case 7:
                // Wait until the app-open ad is gone before opening the paywall
                if (AppOpenManager.isAdShowing)
                    new Handler(Looper.getMainLooper()).postDelayed(new NavigationTask(activity, 7), 1000);
                else
                {
                    // Reached only once no app-open ad is showing. Until then each attempt posts a
                    // new task 1000 ms later on the main looper, so the check repeats every
                    // second.
                    activity.startActivity(new Intent(activity, PaywallActivity.class));
                }
        }
    }
}
