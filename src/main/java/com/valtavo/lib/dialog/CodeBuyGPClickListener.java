/*
 * Handles the buttons of a CodeBuyGPDialog by index: 0 opens a fixed web page, 1 reports a
 * purchase request, and any other index only closes. Every branch dismisses the dialog as its last
 * step.
 */
package com.valtavo.lib.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class CodeBuyGPClickListener implements View.OnClickListener {

    public final int action;

    public final CodeBuyGPDialog dialog;

    public CodeBuyGPClickListener(CodeBuyGPDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case (0) : {
                CodeBuyGPDialog dialog = this.dialog;
                dialog.getClass();
                Uri uri = Uri.parse("https://service.example");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                dialog.getContext().startActivity(intent);
                dialog.dismiss();
                return;
            }
            case (1) : {
                CodeBuyGPDialog dialog = this.dialog;
                CodeBuyGPDialog.CodeBuyListener codeBuyListener = dialog.buyListener;
                // buyListener is optional; with none set, this button just closes the dialog.
                if (codeBuyListener != null)
                    codeBuyListener.onBuy();
                dialog.dismiss();
                return;
            }
            default:
                CodeBuyGPDialog dialog = this.dialog;
                dialog.dismiss();
        }
    }
}
