/*
 * Turns a change of the checked protocol radio button into a protocol number on the fragment's
 * presenter.
 */
package com.valtavo.lib.feature.dashboard;

import android.widget.RadioGroup;

import com.valtavo.lib.R;

public final class ThreeProtocolCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final DashboardFragment fragment;

    public ThreeProtocolCheckedListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        DashboardFragment dashboardFragment = this.fragment;
        // The OpenVPN button sets 1, the IPsec button 0 and the SSL button 2. Any other checked
        // id, including -1 when the check is cleared, leaves the protocol unchanged.
        if (checkedId == R.id.server_type_ovpn_button_ff) {
            dashboardFragment.presenter.setProtocol(1);
            return;
        }
        if (checkedId == R.id.protocol_ipsec_button_ff) {
            dashboardFragment.presenter.setProtocol(0);
        } else if (checkedId == R.id.server_type_ssl_button_ff) {
            dashboardFragment.presenter.setProtocol(2);
        }
    }
}
