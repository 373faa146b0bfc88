/*
 * Maps a Signal level to a drawable and sets it on an ImageView. The icon variant has two
 * drawables per level, chosen by the boolean. The indicator variant has one drawable per level and
 * uses the boolean to show or hide the view.
 */
package com.valtavo.lib.util;

import android.view.View;
import android.widget.ImageView;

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
                    id = 2131231078;
                else {
                    id = 2131231077;
                }
                break;
            case LOW:
                if (value)
                    id = 2131231166;
                else {
                    id = 2131231165;
                }
                break;
            case MEDIUM:
                if (value)
                    id = 2131231186;
                else {
                    id = 2131231185;
                }
                break;
            case HIGH:
                if (value)
                    id = 2131231147;
                else {
                    id = 2131231146;
                }
                break;
            case FAST:
                // FAST has a single icon, whatever the flag says.
                id = 2131231130;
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
                id = 2131231243;
                break;
            case LOW:
                id = 2131231242;
                break;
            case MEDIUM:
                id = 2131231244;
                break;
            case HIGH:
            // HIGH and FAST share one indicator drawable.
            case FAST:
                id = 2131231241;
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
