/*
 * Applies one of several layout tweaks to the offers screen, chosen by kind and run as a plain
 * function so it can be posted or called later. Each branch finds views by id under view and
 * converts sizes with fragment.dp.
 */
package com.valtavo.lib.feature.paywall

import android.view.View
import androidx.core.widget.TextViewCompat
import com.valtavo.lib.R

/**
 * Подстройка разметки экрана предложений; вариант выбирает [kind].
 */
class OffersLayoutAction(
    private val view: View,
    private val fragment: ProOffersFragment,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // Шапка высотой 64dp, заголовок 26sp, индикатор страниц скрыт.
                val header = view.findViewById<View>(R.id.pro_header)
                // The params are read, changed and set back, because reassigning layoutParams is
                // what requests a new layout; changing the height alone does not.
                val headerParams = header.layoutParams
                headerParams.height = fragment.dp(64)
                header.layoutParams = headerParams
                fragment.setTitleSize(26f)
                view.findViewById<View>(R.id.pro_page_indic).visibility = View.GONE
                // This step is skipped when completion is null.
                fragment.completion?.let {
                    TextViewCompat.b(it, 16, 30)
                }
            }
            // Kind 1 does what the last branch does and also hides pro_hot_new. pro_hot_pad is
            // looked up without a null check, so it must exist in any layout that uses kind 1 or 3
            // and above.
            1 -> {
                view.findViewById<View?>(R.id.pro_hot_header)?.visibility = View.GONE
                view.findViewById<View>(R.id.pro_hot_pad).run {
                    val padding = fragment.dp(4)
                    // Only the top padding changes, to 4dp; left, right and bottom keep their
                    // current values.
                    this.setPadding(paddingLeft, padding, paddingRight, paddingBottom)
                }
                view.findViewById<View?>(R.id.pro_hot_new)
                    ?.visibility = View.GONE
            }
            2 -> {
                // Все кнопки тарифов высотой 50dp.
                ProOffersFragment.buttonIds
                    .mapNotNull { id -> view.findViewById<View?>(id) }
                    .onEach { c ->
                        val params = c.layoutParams
                        // mapNotNull skips ids missing from this layout, so a layout with only
                        // some of the plan buttons still works.
                        params.height = fragment.dp(50)
                        c.layoutParams = params
                    }
            }
            else -> {
                view.findViewById<View?>(R.id.pro_hot_header)?.visibility = View.GONE
                view.findViewById<View>(R.id.pro_hot_pad).run {
                    val padding = fragment.dp(4)
                    this.setPadding(paddingLeft, padding, paddingRight, paddingBottom)
                }
            }
        }
    }
}
