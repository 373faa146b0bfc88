/*
 * Connects the navigation activity's code dialogs and toolbar to its presenter. Entering a code
 * starts activation, the buy button starts a purchase, and the handled toolbar item calls
 * onActionClicked. After a successful activation it shows a status dialog with the activation date
 * and duration. Dismissing that dialog goes through NavigationDismissListener mode 1, which opens
 * SplashActivity and finishes the activity.
 */
package com.valtavo.lib.feature.naviagation;

import android.app.Dialog;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valtavo.lib.data.pojo.CodeActivationResponse;
import com.valtavo.lib.dialog.CodeActivatedStatusDialog;
import com.valtavo.lib.dialog.CodeActivationDialog;
import com.valtavo.lib.dialog.CodeBuyGPDialog;

public final class NavigationCodeCallback implements CodeActivationDialog.CodeActivationListener, CodeActivationDialog.CodeActivatedListener, CodeBuyGPDialog.CodeBuyListener, Toolbar.OnMenuItemClickListener {
    public final NavigationActivity activity;
    public final int mode;

    public NavigationCodeCallback(NavigationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onBuy() {
        // Every mode, listed or not, falls through to the same buyCode call.
        switch (mode) {
            case 0:
            case 1:
            case 4:
            default:
                activity.presenter.buyCode();
        }
    }
    @Override
        public final void onCodeEntered(String code) {
            activity.presenter.activateCode(code);
        }

    @Override
    public final void onActivated(CodeActivationResponse response) {
        Dialog dialog = new CodeActivatedStatusDialog(activity);
        // Whether the dialog is closed by its button or in any other way, mode 1 restarts at
        // SplashActivity and finishes this activity.
        dialog.setOnDismissListener(new NavigationDismissListener(activity, 1));
        dialog.show();
        // A null date, a missing view or any other exception stops filling the dialog. The dialog
        // stays shown with whatever text was already set.
        try {
            String dateTitle = dialog.getContext().getString(2132017278);
            String durationTitle = dialog.getContext().getString(2132017273);
            // Only the part of the active date before the first space is shown, so a value like
            // "day time" displays as "day", in bold.
            String dateText = dateTitle + " <br><b>" + response.getActiveDate().split(" ")[0] + "</b> ";
            String durationText = durationTitle + " <br><b>" + CodeActivatedStatusDialog.formatDuration(response.getActiveSeconds()) + "</b> ";
            ((TextView) dialog.findViewById(2131428324)).setText(Html.fromHtml(dateText));
            ((TextView) dialog.findViewById(2131428328)).setText(Html.fromHtml(durationText));
            dialog.findViewById(2131427815)
                    .setOnClickListener(v -> dialog.dismiss());
        } catch (Exception e) {
            // Incomplete activation data leaves the dialog texts unset
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Only this item id is handled. Any other id returns false, which reports the click as not
        // handled.
        if (item.getItemId() == 2131427407) {
            activity.presenter.onActionClicked();
            return true;
        }
        return false;
    }
}
