package com.services

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.valtavo.lib.R
import services.BillingRetryTask

/**
 * Play Billing for the plans screen: connects, loads the details of the given products and the
 * user's purchases, and tells its listeners the prices (product id to formatted price, and to
 * price in micros) and whether one of the products is bought. When no store answers, the listeners
 * hear of no products and not pro. Its state is plain fields: updateState reports what they hold.
 * A failed step goes through BillingRetryTask: no connection (0), no products (1), or the purchases
 * unknown (2, reported with an error).
 */
class BillingClientHelper(
    activity: Activity,
    skuDetailsListener: SkuDetailsListener?,
    proListener: ProListener?,
    @JvmField val productIds: List<String>
) : PurchasesUpdatedListener {

    interface SkuDetailsListener {
        fun onSkuDetails(prices: LinkedHashMap<String, String>, priceMicros: LinkedHashMap<String, Long>)
    }

    interface ProListener {
        fun onProResult(isPro: Boolean, purchase: Triple<String, String, String>?, error: Throwable?)
    }

    @JvmField val context: Context = activity.applicationContext
    @JvmField val skuDetailsListeners = ArrayList<SkuDetailsListener>()
    @JvmField val proListeners = ArrayList<ProListener>()

    /** Null until the connection attempt has ended. */
    @JvmField var connected: Boolean? = null
    @JvmField var loadingProducts = false
    @JvmField var productDetailsList: List<ProductDetails>? = null
    @JvmField var productDetailsMap: LinkedHashMap<String, String>? = null
    @JvmField var isPro = false

    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    init {
        skuDetailsListener?.let { skuDetailsListeners.add(it) }
        proListener?.let { proListeners.add(it) }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    return onBillingServiceDisconnected()
                }
                connected = true
                updateState()
            }

            override fun onBillingServiceDisconnected() = BillingRetryTask(this@BillingClientHelper, 0).run()
        })
    }

    fun addSkuDetailsListener(listener: SkuDetailsListener) {
        skuDetailsListeners.add(listener)
    }

    fun addProListener(listener: ProListener) {
        proListeners.add(listener)
    }

    fun removeProListener(listener: ProListener) {
        proListeners.remove(listener)
    }

    /**
     * Not connected: no products and not pro. Connected: loads the products once, then reports
     * their prices and asks the store for the user's purchases.
     */
    fun updateState() {
        if (connected != true) {
            updateProductDetails(LinkedHashMap(), LinkedHashMap())
            onQueryFinished(false, null, null)
            return
        }
        val list = productDetailsList
        if (list == null) {
            if (!loadingProducts) loadProducts()
            return
        }
        val prices = LinkedHashMap<String, String>()
        val micros = LinkedHashMap<String, Long>()
        for (details in list) {
            val oneTime = details.oneTimePurchaseOfferDetails
            val phase = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
            prices[details.productId] = oneTime?.formattedPrice ?: phase?.formattedPrice ?: continue
            micros[details.productId] = oneTime?.priceAmountMicros ?: phase!!.priceAmountMicros
        }
        updateProductDetails(prices, micros)
        queryPurchases()
    }

    /** One-time products first, then subscriptions; the ids not of a type come back empty. */
    fun loadProducts() {
        loadingProducts = true
        val found = ArrayList<ProductDetails>()
        queryProducts(BillingClient.ProductType.INAPP, found) {
            queryProducts(BillingClient.ProductType.SUBS, found) {
                productDetailsList = found
                loadingProducts = false
                updateState()
            }
        }
    }

    private fun queryProducts(type: String, found: ArrayList<ProductDetails>, then: () -> Unit) {
        val products = productIds.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
        }
        if (products.isEmpty()) return then()
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build()
        ) { result, details ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                return@queryProductDetailsAsync BillingRetryTask(this, 1).run()
            }
            found.addAll(details)
            then()
        }
    }

    fun queryPurchases() {
        queryPurchases(BillingClient.ProductType.INAPP) { inApp ->
            queryPurchases(BillingClient.ProductType.SUBS) { subs -> onPurchases(inApp + subs) }
        }
    }

    private fun queryPurchases(type: String, then: (List<Purchase>) -> Unit) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) then(purchases)
            else BillingRetryTask(this, 2).run()
        }
    }

    fun updateProductDetails(prices: LinkedHashMap<String, String>, priceMicros: LinkedHashMap<String, Long>) {
        productDetailsMap = prices
        for (listener in ArrayList(skuDetailsListeners)) listener.onSkuDetails(prices, priceMicros)
    }

    fun onQueryFinished(isPro: Boolean, purchase: Triple<String, String, String>?, error: Throwable?) {
        this.isPro = isPro
        for (listener in ArrayList(proListeners)) listener.onProResult(isPro, purchase, error)
    }

    /**
     * A bought (not pending) purchase of one of the products makes the user pro; it is passed on as
     * the get-pro request takes it: token, product (subscription) id, package name.
     */
    fun onPurchases(purchases: List<Purchase>) {
        val bought = purchases.firstOrNull {
            it.purchaseState == Purchase.PurchaseState.PURCHASED && it.products.any(productIds::contains)
        }
        if (bought == null) {
            onQueryFinished(false, null, null)
            return
        }
        if (!bought.isAcknowledged) {
            billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(bought.purchaseToken).build()
            ) { }
        }
        onQueryFinished(true, Triple(bought.purchaseToken, bought.products[0], bought.packageName), null)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            onPurchases(purchases)
        }
    }

    /** Starts the store's purchase screen for a loaded product; an unknown product starts nothing. */
    fun launchPurchaseFlow(activity: Activity, productId: String) {
        val details = productDetailsList?.firstOrNull { it.productId == productId } ?: return
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        details.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
        billingClient.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build()
        )
    }

    fun purchase(productId: String, activity: Activity, isSubscription: Boolean) {
        launchPurchaseFlow(activity, productId)
    }

    companion object {
        /** A helper with no listeners yet, for the pro banner: its one product, which it prices and sells. */
        fun getInstance(activity: Activity): BillingClientHelper =
            BillingClientHelper(activity, null, null, listOf(activity.getString(R.string.pro_sku_id)))
    }
}
