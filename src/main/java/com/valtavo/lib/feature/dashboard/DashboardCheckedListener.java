/*
 * Only reads DashboardFragment.TAG on a radio change, so selections here change no state.
 */
package com.valtavo.lib.feature.dashboard;

import android.widget.RadioGroup;

public final class DashboardCheckedListener implements RadioGroup.OnCheckedChangeListener{
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {}
}
