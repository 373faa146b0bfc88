/*
 * Dialog button handler that shows the loaded rewarded ad for a chosen server. It counts each
 * showing in preferences and always dismisses the dialog, whether or not an ad was available.
 */
package com.valtavo.lib.feature.naviagation;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.google.android.libraries.ads.mobile.sdk.rewarded.ServerSideVerificationOptions;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.faq.CallbackAdapter;
import com.valtavo.lib.util.AdsLogger;
import com.valtavo.lib.util.RandomStringGenerator;

public final class RewardedAdClickListener implements DialogInterface.OnClickListener
{
    public final RewardDialog activity;
    public final Server server;

    public RewardedAdClickListener(RewardDialog activity, Server server)
    {
        this.activity = activity;
        this.server = server;
    }

    @Override
    public final void onClick(DialogInterface dialog, int buttonId)
    {
        NavigationActivity self = activity.navigationActivity;
        // With no ad loaded, nothing is shown or counted, and only the dismiss below runs.
        if (App.rewardedAd != null)
        {
            // Server-side verification options carrying fresh random custom data are attached only
            // when getProForPro() is 1.
            if (self.settingPreferences.getAdSettings().getProForPro() == 1)
            {
                // Random 15-character id used for server-side reward verification
                StringBuilder builder = new StringBuilder(15);
                // nextInt(62) yields 0 to 61, which matches the 62-character alphabet, so every
                // index is valid.
                for (int i = 0; i < 15; i++)
                {
                    builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
                            .charAt(RandomStringGenerator.random.nextInt(62)));
                }
                // The same string is kept in App.rewardCustomData and passed to the ad.
                App.rewardCustomData = builder.toString();
		        App.rewardedAd.setServerSideVerificationOptions(new ServerSideVerificationOptions(App.rewardCustomData , ""));
            }
            // Ad events go to RewardDialogAdCallback with the chosen server, wrapped by AdsLogger
            // under the rewarded unit id.
            App.rewardedAd.setAdEventCallback(AdsLogger.wrapAdEventCallback(self.getString(R.string.ad_unit_id_rewarded), new RewardDialogAdCallback(activity, server)));
            SettingPreferences preferences = self.settingPreferences;
            long now = System.currentTimeMillis();
            SharedPreferences prefs = preferences.prefs;
            // A missing key starts at 0, so the first showing stores 1; a stored 2 becomes 3. The
            // time of this showing is saved next to it.
            long count = prefs.getLong("key_revard_this_day", 0L) + 1L;
            prefs.edit().putLong("key_revard_this_day", count).apply();
            prefs.edit().putLong("key_reward_day_milis", now).apply();
            self.getString(R.string.ad_unit_id_rewarded);
            // RewardCallbacks receives the dialog, so an earned reward sets the activity's
            // rewardEarned.
            App.rewardedAd.show(self, new CallbackAdapter("REWARDED_2" , self.getString(R.string.ad_unit_id_rewarded) , new RewardCallbacks(activity)));

        }
        activity.dismiss();
    }
}
