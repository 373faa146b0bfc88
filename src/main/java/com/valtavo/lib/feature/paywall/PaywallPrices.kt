/*
 * Holds the price strings and percentages that the paywall shows for each plan. A hard-coded
 * fallback set is used until store prices arrive. A helper copies trial lengths from shared
 * preferences onto a given PaywallPrices. Callers build or fetch the prices, then pass them
 * through withStoredTrials so the trial fields match what is stored.
 */
package com.valtavo.lib.feature.paywall

import androidx.fragment.app.FragmentActivity

/**
 * Цены для экрана пейвола.
 * - [monthPrice] — цена месячной подписки.
 * - [yearPrice] — цена годовой подписки.
 * - [savePercent] — процент экономии годовой подписки.
 * - [yearTrialDays] / [monthTrialDays] — дни пробного периода, если они есть.
 * - [isFallback] — цены по умолчанию вместо цен из магазина.
 */
data class PaywallPrices(
    val yearPrice: String,
    val monthPrice: String,
    val yearPerMonth: String,
    val savePercent: Int?,
    val halfYearPrice: String?,
    val halfYearPerMonth: String?,
    val halfYearSavePercent: Int?,
    val winbackYear: String?,
    val winbackYearPerMonth: String?,
    val winbackMonth: String?,
    val winbackPercent: Int?,
    val winbackHalfYear: String? = null,
    val winbackHalfYearPerMonth: String? = null,
    val yearTrialDays: Int? = null,
    val monthTrialDays: Int? = null,
    val yearlySavings: String?,
    val isFallback: Boolean = false
) {
    /**
     * fallback fills the constructor by position, from yearPrice through winbackPercent, so
     * "$34.99" is the year price and 41 is savePercent; both trial fields stay null.
     */
    companion object {
        /** Цены по умолчанию, пока нет цен из магазина. */
        fun fallback(): PaywallPrices = PaywallPrices(
            "$34.99", "$4.99", "$2.91", 41, "$22.99", "$3.83",
            23, "$27.99", "$2.33", "$3.99", 20,
            yearlySavings = "$24.89",
            isFallback = true
        )

        /** Подставляет сохранённые дни пробного периода; ноль и меньше считаются отсутствием пробного периода. */
        fun withStoredTrials(activity: FragmentActivity, prices: PaywallPrices): PaywallPrices {
            // Mode 0 is Context.MODE_PRIVATE, and a missing key reads as 0, so a plan with nothing
            // stored ends up with no trial.
            val prefs = activity.getSharedPreferences("paywall_trials", 0)
            val year = prefs.getInt("year", 0)
            // For example, a stored 7 gives 7, while a stored 0 or -3 gives null.
            val yearTrial = if (year <= 0) null else year
            val month = prefs.getInt("month", 0)
            // copy keeps every price field but always replaces both trial fields, so trials
            // already set on the incoming prices are overwritten, even with null.
            return prices.copy(
                yearTrialDays = yearTrial,
                monthTrialDays = if (month > 0) month else null
            )
        }
    }
}
