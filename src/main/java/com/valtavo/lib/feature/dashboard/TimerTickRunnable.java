/*
 * Runs one tick of the dashboard countdown: it shows the remaining time on the fragment and, every
 * fifth tick, saves that time to preferences along with the moment it was saved.
 */
package com.valtavo.lib.feature.dashboard;

import com.valtavo.lib.SettingPreferences;

public final class TimerTickRunnable implements Runnable {
    public final DashboardFragment$2 parent;
    public final long leftTime;

    public TimerTickRunnable(DashboardFragment$2 parent, long leftTime) {
        this.parent = parent;
        this.leftTime = leftTime;
    }

    @Override
    public void run() {
        DashboardFragment dashboardFragment = this.parent.this$0;
        dashboardFragment.updateTimer(leftTime);
        long ticks = dashboardFragment.tickCount;
        // Persist the remaining time every fifth tick
        if (ticks % 5L == 0) {
            com.google.protobuf.a_2.m(dashboardFragment.settings.prefs, "key_left_time", leftTime);
            SettingPreferences settingPreferences = dashboardFragment.settings;
            long currentTimeMillis = System.currentTimeMillis();
            com.google.protobuf.a_2.m(settingPreferences.prefs, "key_time_save_time", currentTimeMillis);
        }
        dashboardFragment.tickCount = ticks + 1;
    }
}
