/*
 * Bottom-anchored, non-cancelable dialog saying this app version is no longer supported, with an
 * Update button and an optional Later button.
 */
package com.valtavo.lib.feature.naviagation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valtavo.lib.R;

public class UpdateAppDialog extends Dialog
{

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown.
     */
    public boolean closeVisible;
    public static final int DEFAULT_FLAG = 0;

    public UpdateAppDialog(Context context)
    {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_app);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height wrapping the
        // content.
        getWindow().setLayout(-1, -2);

        // Color 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        TextView tvMessage = (TextView) findViewById(R.id.tvMessage);

        tvMessage.setText(String.format(
                getContext().getResources().getString(R.string.version_not_supported_message),
                getContext().getResources().getString(R.string.app_name)
        ));

        // Flags 0 and 1 tell UpdateDialogClickListener which button was pressed: Later or Update.
        findViewById(R.id.btnLater).setOnClickListener(new UpdateDialogClickListener(this, DEFAULT_FLAG));
        findViewById(R.id.btnLater).setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnUpdate).setOnClickListener(new UpdateDialogClickListener(this, DEFAULT_FLAG + 1));
        // Back presses and outside touches don't close it; only the buttons can.
        setCancelable(false);
    }
}
