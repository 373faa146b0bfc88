package com.valtavo.lib.util;

public class KeyboardManager {
    public interface OnKeyboardListener {

    }
}
