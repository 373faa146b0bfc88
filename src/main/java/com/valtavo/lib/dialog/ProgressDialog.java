/*
 * Shows a title-less dialog with the dialog_progress layout, centred on screen, spanning the full
 * width with its height fitted to the content, over a transparent window background.
 */
package com.valtavo.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import androidx.annotation.NonNull;

import com.valtavo.lib.R;

public class ProgressDialog extends Dialog {

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Called before setContentView, because Android requires window features to be set before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        getWindow().setLayout(-1, -2);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    public ProgressDialog(@NonNull Context paramContext) {
        super(paramContext);
    }
}
