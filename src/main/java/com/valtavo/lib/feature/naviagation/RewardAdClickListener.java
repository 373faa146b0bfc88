/*
 * Handles a dialog button click. If a rewarded ad is loaded, it counts the view in preferences and
 * shows the ad; the dialog closes either way.
 */
package com.valtavo.lib.feature.naviagation;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.valtavo.lib.App;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.pojo.Server;

public final class RewardAdClickListener implements DialogInterface.OnClickListener {
    public final RewardDialog activity;
    public final Server server;

    public RewardAdClickListener(RewardDialog activity, Server server) {
        this.activity = activity;
        this.server = server;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (App.rewardedAd != null){
            App.rewardedAd.setFullScreenContentCallback(new RewardDialogAdCallback(activity, server));
            NavigationActivity navigationActivity = activity.activity;
            SettingPreferences settingPreferences = navigationActivity.settingPreferences;
            long actual_time = System.currentTimeMillis();
            // The stored daily count defaults to 0 and is incremented, so the first view writes 1.
            // The time of this view is saved under a separate key.
            long rewardsToday = settingPreferences.prefs.getLong("key_revard_this_day", 0L) + 1L;
            SharedPreferences preferences = settingPreferences.prefs;
            preferences.edit().putLong("key_revard_this_day", rewardsToday).apply();
            preferences.edit().putLong("key_reward_day_milis", actual_time).apply();
            // RewardConsumer mode 3 serves here only as the reward listener: when the user earns
            // the reward, it marks the dialog's activity as running.
            App.rewardedAd.show(navigationActivity, new RewardConsumer(3, activity));
        }

        // Runs whether or not an ad was available.
        activity.dismiss();
    }
}
