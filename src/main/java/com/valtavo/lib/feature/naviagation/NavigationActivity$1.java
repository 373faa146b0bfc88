/*
 * Drawer toggle for NavigationActivity that forwards its c and d callbacks to the superclass and
 * then asks the activity to schedule an ad update, passing false from c and true from d.
 */
package com.valtavo.lib.feature.naviagation;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class NavigationActivity$1 extends ActionBarDrawerToggle {
    public final NavigationActivity activity;

    public NavigationActivity$1(NavigationActivity navigationActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar);
        this.activity = navigationActivity;
    }

    @Override
    public final void c(View view) {
        // The superclass call runs first, so the toggle's own handling finishes before the
        // activity reacts.
        super.c(view);
        int i = NavigationActivity.defaultCode;
        activity.scheduleAdUpdate(false);
    }

    @Override
    public final void d(View view) {
        super.d(view);
        int i = NavigationActivity.defaultCode;
        activity.scheduleAdUpdate(true);
    }
}
