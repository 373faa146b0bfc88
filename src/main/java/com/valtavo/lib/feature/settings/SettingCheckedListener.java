package com.valtavo.lib.feature.settings;

import android.widget.CompoundButton;

public final class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public SettingCheckedListener() {
    }

    /** The settings screen's own numbering of its boxes; no setting is stored for them. */
    public SettingCheckedListener(SettingFragment fragment, int type) {
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Check changes are ignored.
    }
}
