/*
 * Runs on each layout pass of the offers view. It places the badges relative to the bottom of
 * anchor, then measures content at its current width with unlimited height. It compares the view's
 * height with the space needed for anchor, content, bottom padding and 24dp. If badges are shown
 * and the view is too short, it posts a deferred action with allBought and the index of the last
 * visible item.
 */
package com.valtavo.lib.feature.paywall

import android.view.View
import android.widget.TextView

/**
 * При изменении разметки расставляет бейджи и, если содержимое не помещается по высоте,
 * отдаёт последний видимый элемент из [allBought] на отложенную обработку.
 */
class BadgeOffsetListener(
    private val badges: ProBadges,
    private val showBadges:  Boolean,
    private val anchor      : View,
    private val content      : View  ,
    private val offers  : ProOffersFragment,
    private val allBought: ArrayList<View  >,
    private val badgeText : TextView  ,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, _l: Int, _t: Int, _r: Int, _b: Int,
                                oL: Int  , oT : Int , oR : Int, oB : Int) {
        // 1) Расставляем бейджи.
        badges.place(v, showBadges, anchor.bottom.toFloat())

        // 2) Нужная высота: низ якоря + высота содержимого + нижний отступ + 24dp.
        content.measure(
            View.MeasureSpec.makeMeasureSpec(  content.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // For example, with an anchor bottom of 400, content height 300, bottom padding 16 and
        // dp(24) of 72 at 3x density, bot is 788, so a view 700 tall falls short.
        val bot    = anchor.bottom + content.measuredHeight + v.paddingBottom + offers.dp(24)

        // 3) Индекс последнего видимого элемента.
        val lastVisible = allBought.indexOfLast { it.visibility == View.VISIBLE }
        // lastVisible > 0 rules out having no visible item (-1) and having only the first item
        // visible. Posting defers the work until after the current layout pass.
        if  (  showBadges && v.height < bot && lastVisible > 0 )
            {v.post(androidx.activity.j(allBought, lastVisible, badgeText, 5))}
    }
}
