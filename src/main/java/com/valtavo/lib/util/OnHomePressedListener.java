package com.valtavo.lib.util;

public interface OnHomePressedListener {
}
