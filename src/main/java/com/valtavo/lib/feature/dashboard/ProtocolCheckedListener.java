/*
 * Maps protocol radio selections to presenter modes: button 2131428233 sets mode 1, button
 * 2131428077 sets mode 0, and any other id is ignored.
 */
package com.valtavo.lib.feature.dashboard;

import android.os.Build;
import android.widget.RadioGroup;

public final class ProtocolCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final DashboardFragment fragment;
    public ProtocolCheckedListener(DashboardFragment dashboardFragment) {this.fragment = dashboardFragment; }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        DashboardFragment fragment = this.fragment;

        fragment.getClass();
        // Below API 23, choosing button 2131428233 shows a toast and checks 2131428077 instead.
        // That check fires this listener again, which then sets mode 0.
        if (Build.VERSION.SDK_INT >= 23 || checkedId != 2131428233) {
            if (checkedId == 2131428233) {fragment.presenter.setProtocol(1);}
            else {if (checkedId != 2131428077){return;}
                fragment.presenter.setProtocol(0);}
        }
        else {
            fragment.showToast(fragment.getActivity(), "The SS protocol is available only from Android 7.0 (Nougat) onwards.");
            fragment.protocolGroup.check(2131428077);
        }
    }
}
