/*
 * Listener for the close-app dialog: confirming finishes the activity, while cancelling stores
 * true under key_exit_dialog.
 */
package com.valtavo.lib.feature.naviagation;

import com.valtavo.lib.dialog.CloseAppDialog;

class NavigationCloseListener implements CloseAppDialog.OnCloseAppDialogListener {
    public final NavigationActivity activity;

    public NavigationCloseListener(NavigationActivity navigationActivity) {
        this.activity = navigationActivity;
    }

    @Override
    public final void onConfirm() {
        int i = NavigationActivity.defaultCode;
        activity.finish();
    }

    @Override
    public final void onCancel() {
        // apply writes asynchronously, so the flag may not be on disk when onCancel returns.
        activity.settingPreferences.prefs.edit().putBoolean("key_exit_dialog", true).apply();
    }
}
