/*
 * Draws the star rating bar, then a pulsing copy of the ic_rate_active image near its top-right
 * corner. The constructor turns the drawable into a bitmap once. Each onDraw call steps the shared
 * scale by 0.02 and bounces it between 0 and 1, then asks for another frame, so the pulse keeps
 * running.
 */
package com.valtavo.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.valtavo.lib.R;

public class CustomRatingBar extends AppCompatRatingBar {
    public final Bitmap bitmap;
    public int direction;
    public float scale;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_rate_active);
        Bitmap bmp;
        // Non-bitmap drawables are drawn onto a new ARGB bitmap at their intrinsic size.
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        this.bitmap = bmp;
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both fields start at 0, so the first frame hits the lower bound, sets direction to 1 and
        // begins growing; a full grow-and-shrink cycle takes about 100 frames.
        float f = this.scale + (this.direction * 0.02f);
        this.scale = f;
        if (f <= 0.0f) {
            this.direction = 1;
            this.scale = 0.0f;
        } else if (f >= 1.0f) {
            this.direction = -1;
            this.scale = 1.0f;
        }
        // The scale applies around the fixed point (width - 80, 120), so the bitmap drawn
        // afterwards shrinks toward and grows from that point.
        canvas.scale(this.scale, this.scale, getMeasuredWidth() - 80, 120.0f);
        postInvalidateOnAnimation();
        canvas.drawBitmap(this.bitmap, getMeasuredWidth() - 100, 70.0f, null);
    }
}
