/*
 * Shows a fixed, centred status layout with no title that ignores back presses and outside taps.
 * It also provides a static helper that renders a count of seconds in its largest whole unit.
 */
package com.valtavo.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.valtavo.lib.R;

import java.util.concurrent.TimeUnit;

public class CodeActivatedStatusDialog extends Dialog {

    public CodeActivatedStatusDialog(Context context) {
        super(context);
    }

    /**
     * Picks the largest unit with a non-zero whole count and truncates: 90000 seconds gives "1
     * Days", 7200 gives "2 Hours", 125 gives "2 Minutes". Input under 60 seconds, including zero
     * and negatives, returns an empty string. The unit words are always plural English.
     */
    public static String formatDuration(long durationInSeconds) {
        if (TimeUnit.SECONDS.toDays(durationInSeconds) > 0) {
            return TimeUnit.SECONDS.toDays(durationInSeconds) + " Days";
        } else if (TimeUnit.SECONDS.toHours(durationInSeconds) > 0) {
            return TimeUnit.SECONDS.toHours(durationInSeconds) + " Hours";
        } else if (TimeUnit.SECONDS.toMinutes(durationInSeconds) > 0) {
            return TimeUnit.SECONDS.toMinutes(durationInSeconds) + " Minutes";
        } else {
            return "";
        }
    }

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_code_activated_status);

        // Устанавливаем параметры окна
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().gravity = Gravity.CENTER; // Позиция диалога по центру


        // Must be dismissed from code, since back presses and outside taps are ignored.
        setCancelable(false);



    }


}
