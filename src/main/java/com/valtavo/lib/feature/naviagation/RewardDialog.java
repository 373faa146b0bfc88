/*
 * Pro-server dialog bound to a NavigationActivity and the Server that was picked. Each override
 * handles one choice. A reward request opens a confirmation alert only when a rewarded ad is
 * loaded. Removing ads switches to the RemoveAdFragment tab, and cancelling clears the pending pro
 * selection in App statics and returns to the dashboard. Opening a link starts a VIEW intent for a
 * string resource.
 */
package com.valtavo.lib.feature.naviagation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.removead.RemoveAdFragment;
import com.valtavo.lib.view.ProSelectedDialog;

public class RewardDialog extends ProSelectedDialog {
    public static final int mode = 0;
    public final NavigationActivity activity;
    public final Server server;

    public RewardDialog(NavigationActivity navigationActivity, Context context, String str, boolean z, Server server) {
        super(navigationActivity, str, z);
        this.activity = navigationActivity;
        this.server = server;
    }

    @Override
    public final void onRewardRequested() {
        // With no rewarded ad loaded, the request is ignored and the dialog stays open.
        if (App.rewardedAd != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.watch_ad_question);
            // The positive button passes this dialog and the server to RewardAdClickListener; the
            // negative button uses DismissClickListener.
            builder.setPositiveButton(R.string.watch_ad, new RewardAdClickListener(this, server));
            builder.setNegativeButton(R.string.no_thanks, new DismissClickListener());
            builder.create().show();
        }
    }

    @Override
    public final void onRemoveAds() {
        RemoveAdFragment fragment = new RemoveAdFragment();
        int i = NavigationActivity.defaultCode;
        NavigationActivity navigationActivity = this.activity;
        navigationActivity.replaceFragment(fragment);
        navigationActivity.titleView.setText(R.string.title_remove_ads);
        navigationActivity.selectTab(navigationActivity.removeAdTab);
        dismiss();
    }

    @Override
    public final void onCancelled() {
        // All four statics are reset together, so a later connect does not reuse this server or
        // treat a pro request as still open.
        App.selectedServer = null;
        App.proRequested = false;
        App.proDialogCancelled = true;
        App.reconnectPending = false;
        this.activity.showDashboard();
    }

    @Override
    public final void onOpenLink() {
        dismiss();
        String string = this.activity.getString(R.string.pro_info_url);
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string)));
    }
}
