/*
 * One listener class implements many callback interfaces. switchingField is fixed at construction
 * and selects a branch only in onPurchasesUpdated and create; every other callback ignores it.
 * PrivacySettingsActivity uses it with 0 as its window-insets listener, padding the root view by
 * the system bars.
 */
package com.valtavo.lib.feature.settings

import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;
import com.inmobi.media.Fi;
import com.valtavo.lib.App;
import com.valtavo.lib.dialog.ErrorProDialog;
import com.valtavo.lib.feature.splash.SplashActivity;
import com.valtavo.lib.troubleshooting.DiagnosticStateListener;
import com.valtavo.lib.util.SafeInsets;
import com.vungle.ads.internal.util.m;
import com.vungle.ads.internal.util.n;

import io.reactivex.functions.Consumer;

import java.io.InputStream;
import java.io.ObjectInputStream;

import okhttp3.Headers;
import okhttp3.TrailersSource;

class CallbackAdapter(val switchingField: Int) :
    OnApplyWindowInsetsListener,
    DiagnosticStateListener,
    Consumer<Throwable>,
    ErrorProDialog.ContactSupportListener,
    ActivityResultCallback<Boolean>,
    ComponentFactory<Any>,
    TrailersSource,
    m,
    PurchasesUpdatedListener,
    AcknowledgePurchaseResponseListener {
    override fun a(inputStream: InputStream): ObjectInputStream {
        return n.a(inputStream)
    }

    @Throws(Exception::class)
    override fun accept(it: Throwable) {
        val splashState: Int = SplashActivity.DEFAULT_STATE
    }

    override fun onContact() {
        val splashState: Int = SplashActivity.DEFAULT_STATE
    }

    override fun onActivityResult(result: Boolean) {
        // the result is not used
    }

    override fun onDiagnosticStateChanged() {
        val splashState: Int = SplashActivity.DEFAULT_STATE
    }

    /**
     * Selector 11 sends the purchase update to Fi.b; every other value goes to Fi.a.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        when (this.switchingField) {
            11 -> Fi.b(billingResult, list)
            else -> Fi.a(billingResult, list)
        }
    }

    /**
     * Keeps the view's left and right padding and replaces top and bottom with the system-bar
     * insets from SafeInsets. For example, a 24px status bar and a 48px navigation bar give top
     * padding 24 and bottom padding 48, whatever the previous values were. The insets are returned
     * unchanged, so child views are still dispatched them.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarInset: Int = PrivacySettingsActivity.DEFAULT_INSET_MODE
        val systemBars: Insets = SafeInsets.getSystemBarsInsets(insets, false)
        v.setPadding(v.getPaddingLeft(), systemBars.top, v.getPaddingRight(), systemBars.bottom)

        return insets
    }

    /**
     * Selector 5 builds through AbtRegistrar.a, 7 through TransportRegistrar.c, 8 through
     * TransportRegistrar.b, and any other value through TransportRegistrar.a.
     */
    override fun create(ctr: ComponentContainer): Any {
        when (this.switchingField) {
            5 -> return AbtRegistrar.a(ctr)
            7 -> return TransportRegistrar.c(ctr)
            8 -> return TransportRegistrar.b(ctr)
            else -> return TransportRegistrar.a(ctr)
        }
    }

    /**
     * Shows a toast only when App.instance exists: a confirmation for response code OK and a
     * failure notice for any other code. Exceptions raised while showing it are printed, not
     * rethrown.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        try {
            if (App.instance != null) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    Toast.makeText(App.instance, "Purchase confirmed \u2705", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(App.instance, "Couldn\u2019t confirm purchase \u26A0\uFE0F", Toast.LENGTH_SHORT)
                        .show()
                    billingResult.getDebugMessage()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun get(): Headers {
        return TrailersSource.c()
    }
}
