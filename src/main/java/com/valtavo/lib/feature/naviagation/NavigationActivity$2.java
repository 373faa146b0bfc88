/*
 * Drawer toggle whose closed and opened callbacks, after the superclass handling, pass false and
 * true to NavigationActivity.setDashboardVisibility for the owning activity.
 */
package com.valtavo.lib.feature.naviagation;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valtavo.lib.R;

class NavigationActivity$2 extends ActionBarDrawerToggle {
    /**
     * The activity whose dashboard visibility this toggle drives; it is set once in the
     * constructor.
     */
    public final NavigationActivity activity;

    public NavigationActivity$2(NavigationActivity navigationActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawerOpen, R.string.drawerClose);
        this.activity = navigationActivity;
    }

    @Override
    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        NavigationActivity.setDashboardVisibility(this.activity, false);
    }

    @Override
    public final void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        NavigationActivity.setDashboardVisibility(this.activity, true);
    }
}
