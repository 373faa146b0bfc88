/*
 * Runs one dashboard task on a DashboardFragment, chosen by the integer given at construction.
 * Tasks show the saved server, refresh the UI and may reconnect or ping the server App marks as
 * changed, or register the status callback with the OpenVPN service. Other tasks show an
 * interstitial when the ad settings ask for one, or ask for VPN permission.
 */
package com.valtavo.lib.feature.dashboard;

import android.content.Intent;
import android.os.RemoteException;

import com.valtavo.lib.App;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import de.blinkt.openvpn.api.IOpenVPNAPIService;

public final class DashboardFragmentRunnable implements Runnable {
    public final int action;
    public final DashboardFragment fragment;

    public DashboardFragmentRunnable(DashboardFragment dashboardFragment, int i) { this.action = i;
        this.fragment = dashboardFragment;
    }

    @Override
    public final void run() {
        DashboardFragment fragment = this.fragment;

        switch(action){
            case 0:
                fragment.showServer(fragment.settingPreferences.getServer());
                break;
            case 1: {
                fragment.updateUi(true);
                break;
            }
            case 2: {
                fragment.updateUi(true);
                break;
            }
            case 3: {
                fragment.refreshState();

                if (fragment.pendingReconnect) {fragment.reconnect();}

                try {
                    // Selecting needs both a selected server and the serverChanged flag; an
                    // exception from the selection is logged and never escapes run.
                    if (App.selectedServer != null && App.isServerChanged) {fragment.presenter.selectServer(App.selectedServer);}
                } catch (Exception exception) {exception.printStackTrace();}
                break;
            }
            case 4: {

                try {
                    IOpenVPNAPIService service = fragment.openVpnService;
                    // Without a bound service nothing is registered; a RemoteException from either
                    // call is only logged.
                    if (service != null) {service.setForegrounded(true); fragment.openVpnService.registerStatusCallback(fragment.statusCallback);}
                } catch (RemoteException e) {e.printStackTrace();}
                break;
            }
            case 5:
                if (fragment.settingPreferences.getAdSettings().getConAd() == 1 && fragment.getActivity() != null && fragment.isActive()) {((NavigationActivity) fragment.getActivity()).showInterstitialAd();}
                break;
            default: {
                fragment.getClass();
                IOpenVPNAPIService service = fragment.openVpnService;
                // A failed prepare is treated like an already prepared service
                Intent prepareVPNService;
                if (service != null) {
                    try {prepareVPNService = service.prepareVPNService();}
                    catch (Exception e2) {prepareVPNService = null;}
                } else {prepareVPNService = null;}
                // A null intent means no permission prompt is needed, so the fragment gets request
                // code 2 with RESULT_OK (-1) directly, as if the user had approved the prompt.
                if (prepareVPNService == null) {fragment.onActivityResult(2, -1, null);}
                else {fragment.startActivityForResult(prepareVPNService, 2);}
            }
        }
    }
}
