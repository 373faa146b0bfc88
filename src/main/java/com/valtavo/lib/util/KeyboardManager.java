package com.valtavo.lib.util;

import android.view.ViewTreeObserver;

public class KeyboardManager {
    public interface OnKeyboardListener {

    }

    static class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public final void onGlobalLayout() {
            throw null;
        }
    }
}
