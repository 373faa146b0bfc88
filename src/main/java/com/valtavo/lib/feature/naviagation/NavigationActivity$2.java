/*
 * Drawer toggle whose c and d callbacks, after the superclass handling, pass false and true to
 * NavigationActivity.setDashboardVisibility for the owning activity.
 */
package com.valtavo.lib.feature.naviagation;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class NavigationActivity$2 extends ActionBarDrawerToggle {
    /**
     * The activity whose dashboard visibility this toggle drives; it is set once in the
     * constructor.
     */
    public final NavigationActivity activity;

    public NavigationActivity$2(NavigationActivity navigationActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar);
        this.activity = navigationActivity;
    }

    @Override
    public final void c(View view) {
        super.c(view);
        NavigationActivity.setDashboardVisibility(this.activity, false);
    }

    @Override
    public final void d(View view) {
        super.d(view);
        NavigationActivity.setDashboardVisibility(this.activity, true);
    }
}
