/*
 * Combines several single-method callback roles in one class. target is the object each callback
 * works on, and kind chooses a branch where one method serves more than one role. Each method
 * casts target, and often its argument, to the type it expects. An adapter must therefore only be
 * registered for the role it was built for, or the cast throws ClassCastException. Most methods
 * forward to a helper, passing the target and the callback arguments.
 */
package com.valtavo.lib.feature.faq

import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.github.shadowsocks.VpnRequestActivity
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.services.BillingClientHelper
import com.valtavo.lib.App
import com.valtavo.lib.NearbyAPIHelper
import com.valtavo.lib.R
import com.valtavo.lib.feature.removead.RemoveAdPresenterImpl
import com.valtavo.lib.feature.removead.RemoveAdView
import com.valtavo.lib.feature.settings.SettingFragment
import io.reactivex.functions.Consumer

class CallbackAdapter(
    val target: Any?,
    val kind: Int
) : Consumer<Any>, NearbyAPIHelper.Listener, OnUserEarnedRewardListener, ActivityResultCallback<Any>,
    AcknowledgePurchaseResponseListener {

    /**
     * The two strings are never used. This constructor builds a reward-forwarding adapter with
     * kind 3 whose target may be null.
     */
    constructor(first: String, second: String, rewardListener: OnUserEarnedRewardListener?) : this(
        rewardListener,
        3
    ) {}

    override fun accept(t: Any?) {
        // Kind 0 expects a FaqPresenterImpl target and a Throwable argument. Every other kind
        // expects a RemoveAdPresenterImpl and an Int. Only the FaqView call is inside the try, so
        // the other casts throw on a mismatch.
        when (kind) {
            0 -> {
                val p: FaqPresenterImpl = target as FaqPresenterImpl
                val e: Throwable = t as Throwable
                try {
                    (p.view as FaqView).showErrorView()
                } catch (ignored: Exception) {
                }
            }

            else -> {
                val p: RemoveAdPresenterImpl = target as RemoveAdPresenterImpl
                val pos: Int = t as Int
                if (p.isViewAttached()) {
                    (p.view as RemoveAdView).onRemoveAdStateChanged()
                }
            }
        }
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        val rewardListener: OnUserEarnedRewardListener? =
            target as OnUserEarnedRewardListener?
        val amount: Int = rewardItem.amount
        val type: String = rewardItem.type
        // A null target, which the secondary constructor allows, drops the reward without any
        // notice.
        if (rewardListener != null) {
            rewardListener.onUserEarnedReward(rewardItem)
        }
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        val billingClientHelper: BillingClientHelper = target as BillingClientHelper
        // Either of the two accepted response codes updates the purchase state through the helper.
        // Any other code shows the library's debug message in a toast built from the application
        // instance, so no activity is needed.
        if (billingResult.responseCode == 0 || billingResult.responseCode == 7) {
            billingClientHelper.onQueryFinished(true, null, null)
        } else {
            Toast.makeText(App.instance, billingResult.debugMessage, Toast.LENGTH_LONG).show()
        }
    }

    override fun onActivityResult(result: Any?) {
        val vpnRequestActivity: VpnRequestActivity = target as VpnRequestActivity
        // The result must be a Boolean; null or any other type throws here, before finish is
        // reached.
        if (result as Boolean) {
            // A toast failure is only printed, so the finish call below still runs and the
            // activity closes for either result.
            try {
                Toast.makeText(App.instance, App.instance.getString(R.string.vpn_permission_denied), Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        vpnRequestActivity.finish()
    }

    fun setSwitchChecked(isChecked: Boolean) {
        // target must be a SettingFragment, and only the checked state of its Nearby switch changes.
        val fragment: SettingFragment = target as SettingFragment
        fragment.nearbyConnectionRadioButton!!.isChecked = isChecked
    }
}
