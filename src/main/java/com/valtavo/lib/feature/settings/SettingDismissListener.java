package com.valtavo.lib.feature.settings;

import android.content.DialogInterface;

/**
 * Whenever the settings fragment's dialog closes, whether by a button, back press or cancel, the
 * fragment reads the always-on VPN state again.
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
        fragment.bindAlwaysOnVpn();
    }
}
