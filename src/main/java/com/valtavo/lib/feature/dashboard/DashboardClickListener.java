/*
 * Dispatches clicks on dashboard controls by the integer action set at construction. Most actions
 * pass the clicked view to DashboardFragment.onClick, and actions 4 and 5 toggle the fragment's
 * menu handler. Any other action only warns the user when the first protocol button is disabled.
 */
package com.valtavo.lib.feature.dashboard;

import android.view.View;

public final class DashboardClickListener implements View.OnClickListener {
    public final int action;
    public final DashboardFragment fragment;

    public DashboardClickListener(DashboardFragment dashboardFragment, int i) {
        this.action = i;
        this.fragment = dashboardFragment;
    }

    @Override
    public final void onClick(View view) {
        DashboardFragment fragment = this.fragment;

        switch (action) {
            case 0:
                fragment.onClick(view);
                break;
            case 1:
                fragment.onClick(view);
                break;
            case 2:
                fragment.onClick(view);
                break;
            case 3:
                fragment.onClick(view);
                break;
            case 4: {
                fragment.menuHandler.toggle();
                break;
            }
            case 5: {
                fragment.menuHandler.toggle();
                break;
            }
            case 6:
                fragment.onClick(view);
                break;
            case 7:
                fragment.onClick(view);
                break;
            case 8:
                fragment.onClick(view);
                break;
            case 9:
                fragment.onClick(view);
                break;
            case 10:
                fragment.onClick(view);
                break;
            default:
                // The first child of protocolGroup acts as the lock signal. While it is disabled,
                // a tap only shows a toast asking to disconnect first; while it is enabled, this
                // click does nothing.
                if (!fragment.protocolGroup.getChildAt(0).isEnabled()) {
                    fragment.showToast(fragment.getActivity(), "Disconnect before select");
                }
        }
    }
}
