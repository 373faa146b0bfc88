/*
 * Maps protocol radio selections to presenter modes: protocol_ss_radio sets mode 1,
 * protocol_openvpn_radio sets mode 0, and any other id is ignored.
 */
package com.valtavo.lib.feature.dashboard;

import android.os.Build;
import android.widget.RadioGroup;

import com.valtavo.lib.R;

public final class ProtocolCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final DashboardFragment fragment;
    public ProtocolCheckedListener(DashboardFragment dashboardFragment) {this.fragment = dashboardFragment; }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        DashboardFragment fragment = this.fragment;

        fragment.getClass();
        // Below API 23, choosing protocol_ss_radio shows a toast and checks protocol_openvpn_radio instead.
        // That check fires this listener again, which then sets mode 0.
        if (Build.VERSION.SDK_INT >= 23 || checkedId != R.id.protocol_ss_radio) {
            if (checkedId == R.id.protocol_ss_radio) {fragment.presenter.setProtocol(1);}
            else {if (checkedId != R.id.protocol_openvpn_radio){return;}
                fragment.presenter.setProtocol(0);}
        }
        else {
            fragment.showToast(fragment.getActivity(), "The SS protocol is available only from Android 7.0 (Nougat) onwards.");
            fragment.protocolGroup.check(R.id.protocol_openvpn_radio);
        }
    }
}
