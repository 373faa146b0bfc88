/*
 * Rating dialog with a full-width transparent window, a cancel button, and a rating bar whose
 * first user change goes to RateUsRatingListener. On Android 7.0 only, it also sets a private
 * AbsSeekBar touch-offset field on the bar through reflection.
 */
package com.valtavo.lib.view;

import ads_mobile_sdk.vu3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsSeekBar;
import android.widget.TextView;

import com.valtavo.lib.R;
import com.valtavo.lib.util.MotionEventGuard;

import java.lang.reflect.Field;

public class RateUsDialog extends Dialog implements View.OnClickListener {
    public CustomRatingBar ratingBar;
    public static final int DEFAULT_FLAG = 0;
    protected RateUsDialog(Context context) {
        super(context);
    }


    @Override
    public final void onClick(final View v) {
        // Only the rateCancel id dismisses; clicks from other views are ignored.
        if (v.getId() == R.id.rateCancel) {
            dismiss();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_us_dialog);

        // Window setup failures are printed and the dialog keeps its default window.
        try {
            final Window window = getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        MotionEventGuard.attach(this);
        ratingBar = findViewById(R.id.rateRatingBar);

        final TextView cancelButton = findViewById(R.id.rateCancel);
        cancelButton.setOnClickListener(new vu3(this, 8));

        // Runs only on API 24; it needs the ratingBar looked up above, and setAccessible is
        // required because the field is private; any failure is printed and the bar keeps its
        // default.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            try {
                final Field mCurrentTouchProgressOffsetField = AbsSeekBar.class.getDeclaredField("mTouchProgressOffset");// Reference to internal field
                mCurrentTouchProgressOffsetField.setAccessible(true);
                mCurrentTouchProgressOffsetField.set(ratingBar, 0.6f);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        // Registered last, after the bar is fully configured.
        ratingBar.setOnRatingBarChangeListener(new RateUsRatingListener(this));
    }
}
