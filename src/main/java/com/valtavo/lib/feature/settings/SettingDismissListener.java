package com.valtavo.lib.feature.settings;

import android.content.DialogInterface;

/**
 * Tells the settings fragment whenever its dialog closes, whether by a button, back press or
 * cancel.
 */
public final class SettingDismissListener implements DialogInterface.OnDismissListener
{
    public final SettingFragment fragment;

    public SettingDismissListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface di)
    {
        fragment.onDialogDismissed();
    }
}
