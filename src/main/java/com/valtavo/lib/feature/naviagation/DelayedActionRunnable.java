/*
 * Runs deferred work chosen by mode. Mode 0 expands a BottomSheetDialog's sheet, and any other
 * mode re-applies a RemoveAdFragment's current selection by passing its selectedItem back into
 * selectItem. The target must have the type its mode expects, or the cast fails.
 */
package com.valtavo.lib.feature.naviagation;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valtavo.lib.feature.removead.RemoveAdFragment;

public final class DelayedActionRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public DelayedActionRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:
                BottomSheetDialog d = (BottomSheetDialog) (DialogInterface) target;
                FrameLayout bottomSheet = d.findViewById(com.valtavo.lib.R.id.design_bottom_sheet);
                // The sheet view may be missing, in which case nothing is expanded and no error is
                // raised.
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            default:
                ((RemoveAdFragment)target).selectItem(((RemoveAdFragment)target).selectedItem);
                break;
        }
    }
}
