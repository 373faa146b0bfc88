/*
 * Routes switch changes on the settings screen to an action chosen by the type fixed at
 * construction. The target is the SettingFragment (types 0 to 10). Most cases forward the new
 * state to the fragment's presenter; some also change other switches, open dialogs, call the activity or drive the nearby-sharing helper. Several cases call
 * setChecked, which fires switch listeners again, so one change can pass through this class more
 * than once.
 */
package com.valtavo.lib.feature.settings;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.valtavo.lib.App;
import com.valtavo.lib.NearbyAPIHelper;
import com.valtavo.lib.R;
import com.valtavo.lib.feature.dashboard.DashboardDialogClickListener;
import com.valtavo.lib.feature.dashboard.DialogDismissListener;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

public final class SettingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final Object target;
    private final int type;

    public SettingCheckedChangeListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object v = target;
        switch (type) {
            case 0: {
                SettingFragment fragment = (SettingFragment) v;
                // Turning this on shows an explanatory dialog with a positive (-1) button leading
                // to settings and a negative (-2) button to dismiss it. Turning it off opens the
                // system VPN settings directly and only prints a failure to start them.
                if (isChecked) {
                    AlertDialog alert = new AlertDialog.Builder(fragment.context).create();
                    alert.setTitle("Configure VPN");
                    alert.setMessage("If you want to disable VPN traffic leakage even if " + fragment.getString(R.string.app_name) + " is disabled, then go to settings and enable \"Block connection without VPN\" for " + fragment.getString(R.string.app_name) + ".");
                    alert.setButton(-1, "Go to settings", new DashboardDialogClickListener(fragment, 1));
                    alert.setButton(-2, "Cancel", new DialogDismissListener(1));
                    alert.setOnDismissListener(new SettingDismissListener(fragment));
                    alert.show();
                } else {
                    try {
                        Intent intent = new Intent("android.net.vpn.SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        fragment.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 1: {
                SettingFragment fragment = (SettingFragment) v;
                // The flag is stored before the activity is recreated, so the rebuilt screen's
                // attachView reads the new key_eng value.
                fragment.presenter.setEnglish(isChecked);
                fragment.getActivity().recreate();
                break;
            }
            case 2: {
                SettingFragment fragment = (SettingFragment) v;
                // Below API 23 the change is undone after 100 ms: the default switch goes back on
                // and the SS switch off. The delay runs this after the current toggle has
                // finished.
                if (Build.VERSION.SDK_INT < 23) {
                    fragment.showMessage(fragment.getActivity(), "The SS protocol is available only from Android 7.0 (Nougat) onwards.");

                    new Handler().postDelayed(() -> {
                        fragment.defaultProtocolSwitch.setChecked(true);
                        fragment.ssProtocolSwitch.setChecked(false);
                    }, 100);
                } else {
                    // While connected, nothing is stored and the two protocol switches are only
                    // set to opposite states. Otherwise the presenter receives !isChecked, so
                    // checking here stores auto off, that is protocol 1.
                    if (App.isVpnActive) {

                        fragment.defaultProtocolSwitch.setChecked(!isChecked);
                        fragment.ssProtocolSwitch.setChecked(isChecked);
                    } else {
                        fragment.presenter.setProtocolMode(!isChecked);
                    }
                }
            }
            break;
            case 3: {
                SettingFragment fragment = (SettingFragment) v;
                NearbyAPIHelper helper = fragment.nearbyHelper;
                // Advertising starts only when permissions are granted and a Bluetooth adapter
                // exists and is on. Any other path requests permissions; if Bluetooth is still
                // missing or off, it unchecks the switch and shows a long toast.
                if (isChecked) {
                    if (helper.hasPermissions()) {
                        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                            try {
                                fragment.nearbyHelper.startAdvertising();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // This break leaves the switch statement, which skips the permission
                            // request below.
                            fragment.nearbyConnectionRadioButton.setChecked(true);
                            break;
                        }
                    }
                    fragment.nearbyHelper.requestPermissions(fragment.requireActivity());
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                        fragment.nearbyConnectionRadioButton.setChecked(false);
                        Toast.makeText(fragment.requireActivity(), "Required to TURN ON Bluetooth.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Turning this off stops advertising and discovery and drops the endpoint,
                    // each only when active. The matching helper flags are cleared so that later
                    // checks see them as inactive.
                    if (helper.advertising) {
                        helper.connectionsClient.stopAdvertising();
                        helper.advertising = false;
                        Log.d("NearbyAPIHelper", "Stopped advertising.");
                    }
                    if (helper.discovering) {
                        helper.connectionsClient.stopDiscovery();
                        helper.discovering = false;
                        Log.d("NearbyAPIHelper", "Stopped discovering.");
                    }
                    if (helper.connectedEndpointId != null) {
                        helper.connectionsClient.disconnectFromEndpoint(helper.connectedEndpointId);
                        Log.d("NearbyAPIHelper", "Disconnected from endpoint: " + helper.connectedEndpointId);
                        helper.connectedEndpointId = null;
                    }
                }
            }
            break;
            case 4: {
                SettingFragment fragment = (SettingFragment) v;
                fragment.presenter.setStartVpn(isChecked);
            }
            break;
            case 5: {
                SettingFragment fragment = (SettingFragment) v;
                // Minimum clients is unchecked and stored as false before the both-off check, so
                // manual selection comes back when ping is also off. The ping state itself is
                // stored last.
                if (isChecked) {
                    if (fragment.minClientsSwitch.isChecked()) {
                        fragment.minClientsSwitch.setChecked(false);
                        fragment.presenter.setFindMinClients(false);
                    }
                }
                if (!fragment.pingServerSwitch.isChecked() && !fragment.minClientsSwitch.isChecked()) {
                    fragment.setServerSelectionEnabled(true);
                }
                fragment.presenter.setPingServer(isChecked);
            }
            break;
            case 6: {
                SettingFragment fragment = (SettingFragment) v;
                fragment.presenter.setDisconnectNotify(isChecked);
            }
            break;
            case 7: {
                SettingFragment fragment = (SettingFragment) v;
                fragment.presenter.setSortByPing(isChecked);
            }
            break;
            case 8: {
                SettingFragment fragment = (SettingFragment) v;
                fragment.presenter.setGroupByCountry(isChecked);
            }
            break;
            case 9: {
                SettingFragment fragment = (SettingFragment) v;
                fragment.presenter.setPushAlways(isChecked);
                // The activity is cast to NavigationActivity only when the fragment is attached,
                // and is then told to toggle its VPN service to match the switch.
                if (fragment.getActivity() != null) {
                    ((NavigationActivity) fragment.getActivity()).changeStatusService(isChecked);
                }
            }
            break;
            case 10: {
                SettingFragment fragment = (SettingFragment) v;
                // Same rule as type 2 with the sense reversed: checked here means auto protocol,
                // which is stored as 0.
                if (App.isVpnActive) {
                    fragment.defaultProtocolSwitch.setChecked(isChecked);
                    fragment.ssProtocolSwitch.setChecked(!isChecked);
                } else {
                    fragment.presenter.setProtocolMode(isChecked);
                }
            }
            break;
        }
    }
}
