/*
 * Dispatches clicks on the settings screen by the type given at construction. Types 1 and 2 show a
 * message and stop while the VPN is connected. Type 3 reloads all servers, type 4 opens the code
 * purchase dialog, and type 5 syncs the minimum-clients switch with the ping switch. Type 0 passes
 * the click to the fragment, and any other type asks to ignore battery optimizations.
 */
package com.valtavo.lib.feature.settings;

import android.view.View;

import com.valtavo.lib.App;
import com.valtavo.lib.dialog.CodeBuyGPDialog;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.naviagation.NavigationCodeCallback;
import com.valtavo.lib.pem.PemGenerationException;
import com.valtavo.lib.util.BatteryOptimizationHelper;

public final class SettingClickListener implements View.OnClickListener {
    private final SettingFragment fragment;
    private final int type;

    public SettingClickListener(SettingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 1:
                if (App.isVpnActive) {
                    fragment.showMessage(fragment.getActivity(), "Disconnect before select");
                    return;
                }
                break;

            case 2:
                if (App.isVpnActive) {
                    fragment.showMessage(fragment.getActivity(), "Disconnect before select");
                    return;
                }
                break;

            case 3:
                fragment.presenter.loadAllServers();
                break;

            case 4:
                NavigationActivity activity = (NavigationActivity) fragment.getActivity();
                PemGenerationException.checkInstaller(activity);
                CodeBuyGPDialog codeBuyGPDialog = new CodeBuyGPDialog(activity);
                codeBuyGPDialog.buyListener = new NavigationCodeCallback(activity, 4);
                codeBuyGPDialog.show();
                break;

            case 5:
                // The switch state is stored first. If minimum clients is on, the ping switch is
                // unchecked, which also fires any checked-change listener on that switch. Manual
                // selection is re-enabled only when both switches are off.
                fragment.presenter.setFindMinClients(fragment.minClientsSwitch.isChecked());
                if (fragment.minClientsSwitch.isChecked()) {
                    if (fragment.pingServerSwitch.isChecked()) {
                        fragment.pingServerSwitch.setChecked(false);
                    }
                }
                if (!fragment.pingServerSwitch.isChecked() && !fragment.minClientsSwitch.isChecked()) {
                    fragment.setServerSelectionEnabled(true);
                }
                break;

            case 0:
                fragment.onClick(v);
                break;

            default:
                // Any exception from the request is printed and not rethrown, so a failed request
                // leaves the screen running.
                try {
                    BatteryOptimizationHelper.Companion.requestIgnoreBatteryOptimizations(fragment.requireActivity());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }
}
