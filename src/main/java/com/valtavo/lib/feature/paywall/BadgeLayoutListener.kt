/*
 * Re-runs badge layout whenever the paywall layout changes. Kind 0 builds a new ProBadges from the
 * fragment's badge container and frame and the page_badge under the changed view. It places the
 * badges, passing whether badgeAnchor is set, and then refreshes. Any other kind only refreshes.
 */
package com.valtavo.lib.feature.paywall

import android.view.View
import android.widget.TextView
import com.valtavo.lib.R

/**
 * При изменении разметки пейвола расставляет бейджи (для [kind] 0) и обновляет их.
 */
class BadgeLayoutListener(
    private val fragment: PaywallFragment,
    private val kind: Int
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (kind) {
            0 -> {
                ProBadges(fragment.badgeContainer, fragment.badgeFrame, v.findViewById<TextView>(R.id.page_badge), null)
                    .place(v, fragment.badgeAnchor != null)
                fragment.refreshBadges()
            }

            else -> fragment.refreshBadges()
        }
    }
}
