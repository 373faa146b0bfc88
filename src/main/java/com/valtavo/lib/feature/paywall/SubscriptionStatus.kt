package com.valtavo.lib.feature.paywall

/**
 * Статус подписки.
 *
 * @property [kind] Вид подписки.
 * @property [productId] Идентификатор продукта.
 * @property [purchaseToken] Токен покупки.
 * @property [purchaseTime] Время покупки; <code>0</code>, если неизвестно.
 * @property [trialDays] Дни пробного периода.
 */
data class SubscriptionStatus(
    val kind: SubscriptionKind,
    val productId: String? = null,
    val purchaseToken: String? = null,
    val purchaseTime: Long = 0L,
    val trialDays: Int? = null
)
