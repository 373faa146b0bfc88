/*
 * Gives TV views a focus effect. On gaining focus, the view grows to 104% over 120 ms and gets a
 * freshly built two-ring foreground shaped like its background. On losing focus, it shrinks back
 * and gets the stored foreground from focusStyle. The ring follows the background's gradient
 * drawable when one is found, and otherwise uses rounded ends based on the view height.
 */
package com.valtavo.lib.feature.paywall;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.valtavo.lib.R;

/**
 * Focus listener for TV: scales the view up and draws a two-stroke focus
 * ring as its foreground while focused.
 */
public final class TvFocusChangeListener implements View.OnFocusChangeListener {
    public final TvFocus.Own focusStyle;

    public TvFocusChangeListener(TvFocus.Own focusStyle) {
        this.focusStyle = focusStyle;
    }

    @Override
    public final void onFocusChange(View v, boolean f) {
        v.animate().scaleX(f ? 1.04f : 1.0f).scaleY(f ? 1.04f : 1.0f).setDuration(120L).start();
        Drawable ringFg;
        if (f) {
            float density = v.getResources().getDisplayMetrics().density;
            // Stroke widths convert dp to pixels and truncate, e.g. density 2.0 gives 6 px outer
            // and 4 px inner.
            int strokeOuter = (int) (3 * density);
            int strokeInner = (int) (2 * density);
            android.graphics.drawable.GradientDrawable host = TvFocus.findGradientDrawable(v.getBackground());
            boolean isCircle = host != null && host.getShape() == android.graphics.drawable.GradientDrawable.OVAL;
            float radius;
            if (isCircle) {
                radius = 0f;
            } else if (host != null && host.getCornerRadius() > 0) {
                radius = host.getCornerRadius();
            } else {
                // With no oval and no positive corner radius, half the height gives fully rounded
                // ends.
                radius = v.getHeight() / 2f;
            }
            // outer ring
            android.graphics.drawable.GradientDrawable outer = new android.graphics.drawable.GradientDrawable();
            if (isCircle) outer.setShape(android.graphics.drawable.GradientDrawable.OVAL);
            else outer.setCornerRadius(radius);
            outer.setStroke(strokeOuter, v.getContext().getColor(R.color.tv_focus_ring_outer));
            // inner ring
            float innerRadius = Math.max(0f, radius - strokeOuter);
            android.graphics.drawable.GradientDrawable inner = new android.graphics.drawable.GradientDrawable();
            if (isCircle) inner.setShape(android.graphics.drawable.GradientDrawable.OVAL);
            else inner.setCornerRadius(innerRadius);
            inner.setStroke(strokeInner, v.getContext().getColor(R.color.tv_focus_ring_inner));
            android.graphics.drawable.LayerDrawable layered = new android.graphics.drawable.LayerDrawable(
                    new android.graphics.drawable.Drawable[]{outer, inner});
            int inset = strokeOuter;
            // Layer 1 is the inner ring, and insetting it on all sides by the outer stroke keeps
            // the two strokes from overlapping.
            layered.setLayerInset(1, inset, inset, inset, inset);
            ringFg = layered;
        } else {
            ringFg = focusStyle.getForeground();
        }
        v.setForeground(ringFg);
    }
}
