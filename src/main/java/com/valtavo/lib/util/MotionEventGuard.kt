package com.valtavo.lib.util

import android.app.Dialog

/** Guards a dialog's touches: taps that arrive while another window covers it are dropped. */
object MotionEventGuard {
    @JvmStatic
    fun attach(dialog: Dialog?) {
        dialog?.window?.decorView?.filterTouchesWhenObscured = true
    }
}
