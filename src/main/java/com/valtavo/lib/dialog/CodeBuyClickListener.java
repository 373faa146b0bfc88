/*
 * A single click listener class that stands in for three CodeBuyDialog handlers, picked by the
 * action number given at construction.
 */
package com.valtavo.lib.dialog;

import android.view.View;

public final class CodeBuyClickListener implements View.OnClickListener {
    public final int action;
    public final CodeBuyDialog dialog;

    public CodeBuyClickListener(CodeBuyDialog codeBuyDialog, int i) {
        this.action = i;
        this.dialog = codeBuyDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 is option and 1 is submit. Any other value, such as 2 or -1, falls through to
        // contact-us.
        switch (this.action) {
            case 0:
                CodeBuyDialog.onOptionClick(this.dialog, view);
                return;
            case 1:
                CodeBuyDialog.onSubmitClick(this.dialog, view);
                return;
            default:
                CodeBuyDialog.onContactUsClick(this.dialog, view);
                return;
        }
    }
}
