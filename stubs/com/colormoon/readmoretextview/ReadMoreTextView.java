/*
 * Stand-in for the ReadMoreTextView library: a TextView that shows its text cut after the trim
 * length with the collapsed label appended, and the whole text with the expanded label once
 * clicked; a click toggles the two. It trims by length only, whatever the trim mode.
 */
package com.colormoon.readmoretextview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ReadMoreTextView extends AppCompatTextView {
    private CharSequence text = "";
    private boolean expanded;
    private boolean showing;
    private CharSequence collapsedText = "Read more";
    private CharSequence expandedText = "Read less";
    private int trimLength = 240;
    private int collapsedTextColor = getCurrentTextColor();
    private int expandedTextColor = getCurrentTextColor();

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            expanded = !expanded;
            show();
        });
    }

    public void setCollapsedText(CharSequence collapsedText) {
        this.collapsedText = collapsedText;
    }

    public void setExpandedText(CharSequence expandedText) {
        this.expandedText = expandedText;
    }

    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
    }

    public void setTrimMode(int trimMode) {
    }

    public void setCollapsedTextColor(int color) {
        collapsedTextColor = color;
    }

    public void setExpandedTextColor(int color) {
        expandedTextColor = color;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (showing || collapsedText == null) {
            super.setText(text, type);
            return;
        }
        this.text = text != null ? text : "";
        show();
    }

    private void show() {
        if (text.length() <= trimLength) {
            setShown(text);
            return;
        }
        SpannableStringBuilder shown = new SpannableStringBuilder(expanded ? text : text.subSequence(0, trimLength));
        int start = shown.append(' ').length();
        shown.append(expanded ? expandedText : collapsedText);
        shown.setSpan(new ForegroundColorSpan(expanded ? expandedTextColor : collapsedTextColor),
                start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setShown(shown);
    }

    private void setShown(CharSequence shown) {
        showing = true;
        setText(shown);
        showing = false;
    }
}
