/*
 * Handles the dismissal of the navigation activity's dialogs. Mode 0 clears focus from the code
 * dialog's input and hides the soft keyboard. Any other mode opens SplashActivity and finishes the
 * current activity.
 */
package com.valtavo.lib.feature.naviagation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.valtavo.lib.dialog.CodeActivationDialog;
import com.valtavo.lib.feature.splash.SplashActivity;

public final class NavigationDismissListener implements DialogInterface.OnDismissListener {
    public final NavigationActivity activity;
    public final int mode;

    public NavigationDismissListener(NavigationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (mode){
            case 0:
                // Reads the activity's codeActivationDialog field rather than the dismissed dialog
                // passed in, so that field must be set when this runs.
                CodeActivationDialog codeDialog = activity.codeActivationDialog;
                codeDialog.codeInput.clearFocus();
                ((InputMethodManager) codeDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(codeDialog.codeInput.getWindowToken(), 0);
                break;
            default:
                activity.startActivity(new Intent(activity, SplashActivity.class));
                // Finishing removes this activity, so going back from the splash does not return
                // to it.
                activity.finish();

        }

    }
}
