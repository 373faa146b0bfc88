package com.valtavo.lib.util;

import android.view.ViewTreeObserver;

class KeyboardManager$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    @Override
    public final void onGlobalLayout() {
        throw null;
    }
}
