/*
 * Maps a Signal level to a drawable and sets it on an ImageView. The icon variant has two
 * drawables per level, chosen by the boolean. The indicator variant has one drawable per level and
 * uses the boolean to show or hide the view.
 */
package com.valtavo.lib.util;

import android.view.View;
import android.widget.ImageView;

import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.Signal;

public class SignalUtils {

    /**
     * A null signal throws NullPointerException at the switch. A level no case covers leaves id at
     * 0, so the current image stays.
     */
    public static void setSignalIcon(ImageView imageView, Signal signal, boolean value) {
        int id = 0;
        switch (signal) {
            case BAD:
                if (value)
                    id = R.drawable.ic_signal_bad_dark;
                else {
                    id = R.drawable.ic_signal_bad;
                }
                break;
            case LOW:
                if (value)
                    id = R.drawable.ic_signal_low_dark;
                else {
                    id = R.drawable.ic_signal_low;
                }
                break;
            case MEDIUM:
                if (value)
                    id = R.drawable.ic_signal_medium_dark;
                else {
                    id = R.drawable.ic_signal_medium;
                }
                break;
            case HIGH:
                if (value)
                    id = R.drawable.ic_signal_high_dark;
                else {
                    id = R.drawable.ic_signal_high;
                }
                break;
            case FAST:
                // FAST has a single icon, whatever the flag says.
                id = R.drawable.ic_signal_fast;
                break;
        }
        // Zero means no case matched, so the existing drawable is kept.
        if (id != 0) {
            imageView.setImageDrawable(imageView.getContext().getDrawable(id));
        }
    }

    public static void setSignalIndicator(ImageView imageView, Signal signal, boolean value) {
        int id = 0;
        switch (signal) {
            case BAD:
                id = R.drawable.signal_indicator_bad;
                break;
            case LOW:
                id = R.drawable.signal_indicator_low;
                break;
            case MEDIUM:
                id = R.drawable.signal_indicator_medium;
                break;
            case HIGH:
            // HIGH and FAST share one indicator drawable.
            case FAST:
                id = R.drawable.signal_indicator_high;
                break;
        }
        if (id != 0) {
            imageView.setImageDrawable(imageView.getContext().getDrawable(id));
        }
        // Visibility is set even when no drawable matched, so the flag alone decides whether the
        // indicator shows.
        imageView.setVisibility(value ? View.VISIBLE : View.GONE);
    }
}
