/*
 * Decides whether any of a set of vertical spans crosses past the right edge of a badge outline
 * placed at a given vertical position. For each span it rebuilds the badge box from scale and
 * yOffset and fits the badge drawable into that box, centred. It then samples seven heights across
 * the span and maps each onto a piecewise outline curve. The first sampled point whose outline x
 * lands beyond the span's maxX returns true; otherwise the result is false.
 */
package com.valtavo.lib.feature.paywall;

import ads_mobile_sdk.cv3;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Tests whether any of the given paths reaches past the badge outline
 * for the given position. Each path is {minY, maxY, maxX}.
 */
public final class ProBadgeHitTester implements Function1 {
    public final ArrayList<float[]> paths;
    public final ProBadges badges;
    public final float scale;
    public final float yOffset;

    public ProBadgeHitTester(ArrayList<float[]> paths, ProBadges badges, float scale, float yOffset) {
        this.paths = paths;
        this.badges = badges;
        this.scale = scale;
        this.yOffset = yOffset;
    }

    @Override
    public final Object invoke(Object x) {
        // The argument must be a Float, or the cast throws; it only shifts the box top.
        float xNorm = (Float) x;
        if (paths.isEmpty()) return false;
        for (float[] path : paths) {
            float minY = path[0];
            float maxY = path[1];
            float maxX = path[2];
            // The box keeps fixed proportions to scale: with scale 182, height is 302 and width is
            // 363.
            float height = scale * 302.0f / 182.0f;
            float width = 363.0f * height / 302.0f;
            float left = -(scale * 237.0f / 182.0f) * yOffset
                    - 0.18181819f * width;
            float top = 0.1986755f * height + xNorm - height;
            ImageView iv = badges.imageView;
            Drawable drawable = iv != null ? iv.getDrawable() : null;
            // Falls back to fixed sizes when there is no view or no drawable, or when the drawable
            // reports no positive intrinsic size.
            int intrinsicW = (drawable != null && drawable.getIntrinsicWidth() > 0)
                    ? drawable.getIntrinsicWidth() : 416;
            int intrinsicH = (drawable != null && drawable.getIntrinsicHeight() > 0)
                    ? drawable.getIntrinsicHeight() : 386;
            // Fit-centre scaling: the smaller ratio keeps the whole drawable inside the box, and
            // the two shifts below centre the leftover space.
            float scale2d = Math.min(width / intrinsicW,
                    height / intrinsicH);
            if (scale2d <= 0f) continue;
            float shiftX = (width - intrinsicW * scale2d) / 2f;
            float shiftY = (height - intrinsicH * scale2d) / 2f;
            // Six equal steps give seven samples from minY to maxY inclusive.
            float step = (maxY - minY) / 6f;
            for (int i = 0; i <= 6 && minY <= maxY; i++) {
                float y = minY + step * i;
                float normalizedY = (y - top - shiftY) / scale2d / intrinsicH;
                float curveX;
                if (normalizedY < 0.24f
                        || normalizedY > 0.74f) {
                    // A negative x marks heights outside the outline, and the test below ignores
                    // it.
                    curveX = -1.0f;
                } else {
                    // Outline as (y, x) pairs, interpolated linearly between knots
                    float[] knots = {0.25f, 0.46f, 0.3f, 0.61f, 0.35f, 0.75f, 0.4f, 0.81f, 0.45f, 0.82f, 0.55f, 0.78f,
                            0.7f, 0.7f, 0.74f, 0.7f};
                    int segment = 2;
                    // Stops at the first knot whose y is not below normalizedY. Since the last
                    // knot y equals the upper limit 0.74, the search ends by index 14.
                    while (segment < 16
                            && knots[segment] < normalizedY) {
                        segment += 2;
                    }
                    if (segment >= 16) {
                        curveX = knots[15];
                    } else {
                        float startY = knots[segment - 2];
                        float startX = knots[segment - 1];
                        float endY = knots[segment];
                        float endX = knots[segment + 1];
                        // The fraction is the position between the two knots, e.g. normalizedY
                        // 0.275 in the first segment gives 0.5.
                        curveX = cv3.a(endX, startX, (normalizedY - startY) / (endY - startY), startX);
                    }
                }
                if (curveX >= 0f && curveX * intrinsicW * scale2d + (left + shiftX) > maxX) {
                    return true;
                }
            }
        }
        return false;
    }
}
