/*
 * Prepares a view tree for remote-control navigation. prepareFocus visits every descendant before
 * the view itself and makes clickable views focusable. It also turns off clipping on their
 * ancestors up to the nearest scroll container, and attaches a TvFocusChangeListener that holds
 * the original foreground. That Own object is stored as a view tag, which also marks the view as
 * handled, so repeated calls skip it. findGradientDrawable pulls a GradientDrawable out of plain,
 * state-list or layered drawables.
 */
package com.valtavo.lib.feature.paywall

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.valtavo.lib.R
import com.valtavo.lib.VpnSystemUtils

/**
 * Делает кликабельные элементы фокусируемыми для навигации с пульта.
 */
object TvFocus {

    @JvmStatic
    fun prepareFocus(view: View) {
        // Сначала обрабатываем всех потомков.
        if (view is ViewGroup) {
            // Recursion is depth-first, so children are prepared even when their parent is not
            // clickable and returns early below.
            for (i in 0 until view.childCount) prepareFocus(view.getChildAt(i))
        }

        // Текст со ссылками и некликабельный текст фокус не получают.
        if (view is TextView && (view.movementMethod is LinkMovementMethod || !view.isClickable)) {
            // This returns before the tag check, so such text views are reset to non-focusable on
            // every call, even after an earlier pass.
            view.isFocusable = false
            return
        }

        if (!view.isClickable) return
        // Элемент уже обработан.
        if (view.getTag(R.id.tv_focus_tag) != null) return

        view.isFocusable = true

        // Отключаем обрезку у родителей вплоть до ближайшего скролла.
        var p = view.parent as? ViewGroup
        // The loop stops at a scroll container, which keeps clipping its own content. Every
        // ancestor below it stops clipping, so anything the focused view draws outside its bounds
        // stays visible.
        while (p != null && p !is NestedScrollView && p !is ScrollView &&
            p !is HorizontalScrollView) {
            p.clipChildren = false
            p.clipToPadding = false
            p = p.parent as? ViewGroup
        }

        // This runs only on Android O (API 26) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VpnSystemUtils.disableFocusHighlight(view)
        }

        // Запоминаем исходный foreground элемента.
        val own = Own(view.foreground)
        // The same Own instance goes to the tag and to the listener, so both hold the foreground
        // as it was before any focus change.
        view.setTag(R.id.tv_focus_tag, own)

        view.setOnFocusChangeListener(TvFocusChangeListener(own))
    }

    /** Ищет GradientDrawable в самом drawable, в текущем состоянии state-list или в первом слое. */
    @JvmStatic
    fun findGradientDrawable(d: Drawable?): GradientDrawable? = when (d) {
        is GradientDrawable -> d
        is StateListDrawable -> findGradientDrawable(d.current)
        is LayerDrawable -> if (d.numberOfLayers > 0) findGradientDrawable(d.getDrawable(0)) else null
        else -> null
    }

    /** Исходный foreground элемента. */
    class Own(val foreground: Drawable?)
}
