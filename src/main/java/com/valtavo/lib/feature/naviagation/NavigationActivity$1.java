/*
 * Drawer toggle for NavigationActivity that forwards its closed and opened callbacks to the
 * superclass and then asks the activity to schedule an ad update, passing false when closed and
 * true when opened.
 */
package com.valtavo.lib.feature.naviagation;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valtavo.lib.R;

class NavigationActivity$1 extends ActionBarDrawerToggle {
    public final NavigationActivity activity;

    public NavigationActivity$1(NavigationActivity navigationActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawerOpen, R.string.drawerClose);
        this.activity = navigationActivity;
    }

    @Override
    public final void onDrawerClosed(View view) {
        // The superclass call runs first, so the toggle's own handling finishes before the
        // activity reacts.
        super.onDrawerClosed(view);
        int i = NavigationActivity.defaultCode;
        activity.scheduleAdUpdate(false);
    }

    @Override
    public final void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        int i = NavigationActivity.defaultCode;
        activity.scheduleAdUpdate(true);
    }
}
