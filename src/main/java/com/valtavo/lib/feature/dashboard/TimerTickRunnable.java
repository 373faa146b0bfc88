/*
 * Runs one tick of the dashboard countdown: it shows the remaining time on the fragment and, every
 * fifth tick, saves that time to preferences along with the moment it was saved.
 */
package com.valtavo.lib.feature.dashboard;

import com.valtavo.lib.SettingPreferences;

public final class TimerTickRunnable implements Runnable {
    public final DashboardFragment fragment;
    public final long leftTime;

    public TimerTickRunnable(DashboardFragment fragment, long leftTime) {
        this.fragment = fragment;
        this.leftTime = leftTime;
    }

    @Override
    public void run() {
        DashboardFragment dashboardFragment = this.fragment;
        dashboardFragment.updateTimer(leftTime);
        long ticks = dashboardFragment.tickCount;
        // Persist the remaining time every fifth tick
        if (ticks % 5L == 0) {
            dashboardFragment.settingPreferences.prefs.edit().putLong("key_left_time", leftTime).apply();
            SettingPreferences settingPreferences = dashboardFragment.settingPreferences;
            long currentTimeMillis = System.currentTimeMillis();
            settingPreferences.prefs.edit().putLong("key_time_save_time", currentTimeMillis).apply();
        }
        dashboardFragment.tickCount = ticks + 1;
    }
}
