/*
 * Handles focus changes in three modes tied to the activity's pendingStart flag. Mode 0 sets the
 * flag on gaining focus, and on every focus change posts a task that clears the flag after 2000
 * ms. Mode 1 clicks firstFocusView once when the flag is set, then clears it. Other modes close
 * the drawers when a view gains focus.
 */
package com.valtavo.lib.feature.naviagation;

import android.os.Handler;
import android.view.View;

public final class NavigationFocusListener implements View.OnFocusChangeListener {
    public final NavigationActivity activity;
    public final int mode;

    public NavigationFocusListener(NavigationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0:
                if (hasFocus) {
                    activity.pendingStart = true;
                }
                new Handler().postDelayed(new NavigationDelayedTask(activity, 6), 2000L);
                break;
            case 1:
                if (hasFocus) {
                    if (activity.pendingStart) {
                        activity.firstFocusView.callOnClick();
                        activity.pendingStart = false;
                    }

                }
                break;
            default:
                if (hasFocus) {
                    activity.drawerLayout.closeDrawers();
                }
        }

    }
}
