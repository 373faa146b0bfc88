package com.valtavo.lib.feature.settings;

import android.widget.CompoundButton;

public final class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Check changes are ignored.
    }
}
