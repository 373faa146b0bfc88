/*
 * A Runnable posted to run later against a NavigationActivity, where mode picks one action. The
 * actions are loading an app-open ad, clearing the in-progress setting, refreshing the dashboard,
 * showing a banner, closing the loading dialog, or clearing pendingStart. NavigationFocusListener
 * posts mode 6, which reaches the default branch.
 */
package com.valtavo.lib.feature.naviagation;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valtavo.lib.App;
import com.valtavo.lib.AppOpenManager;
import com.valtavo.lib.R;
import com.valtavo.lib.feature.banner.BannerActivity;
import com.valtavo.lib.feature.dashboard.DashboardFragment;

public final class NavigationDelayedTask implements Runnable {
    public final NavigationActivity activity;
    public final int mode;

    public NavigationDelayedTask(NavigationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;

    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((App)activity.getApplication()).appOpenManager.loadAd();
                break;
            case 1:
            case 3:
                activity.settingPreferences.setInProgress(false);
                break;
            case 2:
                Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // The refresh is skipped when the container holds any other fragment or none at
                // all.
                if (f instanceof DashboardFragment)
                    ((DashboardFragment) f).refreshState();
                break;
            case 4:
                // While an app-open ad is showing, the activity's checkToShowBanner is called
                // instead of starting BannerActivity.
                if(AppOpenManager.isShowingAd){
                    activity.checkToShowBanner();
                }
                else {
                    activity.startActivity(new Intent(activity, BannerActivity.class));
                }
                break;
            case 5:
                // Any exception while dismissing is printed and swallowed, so this delayed call
                // cannot crash the activity.
                try {
                    activity.dismissLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                activity.pendingStart = false;
        }


    }
}
