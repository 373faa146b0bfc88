package com.valtavo.lib.feature.paywall

/** Цена тарифа. */
data class PlanPrice(
    /** Цена, отформатированная для показа. */
    val formatted: String,
    /** Цена в микро-единицах валюты. */
    val micros: Long,
    /** Код валюты. */
    val currencyCode: String,
)
