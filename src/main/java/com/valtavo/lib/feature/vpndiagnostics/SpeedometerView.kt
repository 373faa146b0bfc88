/*
 * Draws a 270-degree speed gauge with the current value and a "Mbps" label in its centre. Setting
 * maxSpeed, speed or speedTestDarkTheme invalidates the view. onDraw then recomputes every size
 * from the smaller view dimension and draws a background track, then an arc filled in proportion
 * to speed/maxSpeed, then the two text lines, all with one reused Paint.
 */
package com.valtavo.lib.feature.vpndiagnostics

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.valtavo.lib.R

class SpeedometerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    
    /**
     * Shared by the arcs and the text; onDraw switches it to FILL for text and sets it back to
     * STROKE at the end, because the next frame's arcs rely on that style.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()

    var maxSpeed = 100.0
        set(value) { field = value; invalidate() }
    
    var speed = 0.0
        set(value) { field = value; invalidate() }
    
    /**
     * onDraw overwrites this on every frame; assigning it directly neither redraws nor changes
     * what is drawn.
     */
    var sweepAngle = 0f
    
    var speedTestDarkTheme = false
        set(value) { field = value; invalidate() }
    
    private val colorGood = context.getColor(R.color.gauge_good)
    private val colorSlow = context.getColor(R.color.gauge_slow)
    private val colorSecondary = context.getColor(R.color.text_secondary)
    private val colorPrimary = context.getColor(R.color.text_primary)
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        val size = minOf(width, height).toFloat()
        val strokeWidth = (size * 0.1f).coerceIn(22f, 48f)
        paint.strokeWidth = strokeWidth
        
        val cx = width / 2f
        val cy = height / 2f
        // For a 400x300 view, size is 300, the stroke is 30 (inside 22 to 48) and the radius is
        // 150 - (16.5 + 18) = 115.5.
        val radius = minOf(width, height) / 2f - (strokeWidth * 0.55f + size * 0.06f)
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
        
        // Android measures angles clockwise from three o'clock, so starting at 135 and sweeping
        // 270 leaves the gap at the bottom.
        val startAngle = 135f
        val sweep = 270f
        
        if (speedTestDarkTheme) {
            paint.color = context.getColor(R.color.diag_gauge_bg)
            paint.alpha = 255
        } else {
            paint.color = colorSecondary
            paint.alpha = 50
        }
        canvas.drawArc(oval, startAngle, sweep, false, paint)
        
        paint.alpha = 255
        
        // Speeds above maxSpeed clamp to a full arc: with maxSpeed 100, speed 25 sweeps 67.5
        // degrees and speed 150 sweeps 270.
        val fraction = (speed / maxSpeed).coerceAtMost(1.0).toFloat()
        sweepAngle = sweep * fraction
        
        paint.color = if (speedTestDarkTheme) {
            context.getColor(R.color.diag_gauge_fill)
        } else {
            // Light-theme bands: 30 and above uses gauge_good, 5 up to 30 uses gauge_medium (or a
            // platform orange if that lookup throws), and below 5 uses gauge_slow.
            when {
                speed >= 30.0 -> colorGood
                speed >= 5.0 -> try {
                    context.getColor(R.color.gauge_medium)
                } catch (e: Exception) {
                    context.getColor(android.R.color.holo_orange_dark)
                }
                else -> colorSlow
            }
        }
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint)
        
        // Calculate text sizes and positions BEFORE drawing
        val valueTextSize = (size * 0.34f).coerceIn(56f, 108f) * 0.8f // Reduce by 20%
        val unitTextSize = (size * 0.13f).coerceIn(22f, 44f)
        val valueOffset = size * 0.11f // Small offset up (minimal)
        val unitOffset = size * 0.26f // Larger offset down to move "Mbps" further down
        
        // Value text - set paint properties before drawing
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = valueTextSize
        paint.color = if (speedTestDarkTheme) context.getColor(R.color.diag_text_primary) else colorPrimary
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        canvas.drawText(String.format("%.1f", speed), cx, cy - valueOffset, paint)
        
        // Unit text - set paint properties before drawing
        paint.textSize = unitTextSize
        paint.typeface = Typeface.DEFAULT
        paint.color = if (speedTestDarkTheme) context.getColor(R.color.diag_text_secondary) else colorSecondary
        canvas.drawText("Mbps", cx, cy + unitOffset, paint)
        
        // Reset paint to STROKE for gauge arcs
        paint.style = Paint.Style.STROKE
    }
}
