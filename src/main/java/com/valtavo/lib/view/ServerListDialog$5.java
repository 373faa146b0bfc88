package com.valtavo.lib.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Of the three TextWatcher callbacks, only onTextChanged has a body.
 */
class ServerListDialog$5 implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        throw null;
    }
}
