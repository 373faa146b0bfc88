/*
 * Runnable that, depending on a fixed mode, resets part of a BillingClientHelper's state and then
 * has the helper refresh or report a failed product query.
 */
package services;

import com.services.BillingClientHelper;

import java.util.LinkedHashMap;

import kotlin.collections.EmptyList;

public final class BillingRetryTask implements Runnable {
    public final int mode;
    public final BillingClientHelper helper;

    public BillingRetryTask(BillingClientHelper helper, int mode) {
        this.mode = mode;
        this.helper = helper;
    }

    @Override
    public final void run() {
        // The mode selects which helper state is reset before it is refreshed
        switch (this.mode) {
            case 0:
                Boolean bool = Boolean.FALSE;
                BillingClientHelper helper = this.helper;
                // Mode 0 sets connected to FALSE, not null, before updateState reads it.
                helper.connected = bool;
                helper.updateState();
                return;
            case 1:
                EmptyList list = EmptyList.INSTANCE;
                BillingClientHelper helper2 = this.helper;
                // Mode 1 swaps in an empty list and clears the loading flag, so updateState sees a
                // finished load with no products.
                helper2.productDetailsList = list;
                helper2.loadingProducts = false;
                helper2.updateState();
                return;
            default:
                BillingClientHelper helper3 = this.helper;
                // Any other mode: when no product details map exists yet, empty maps are first
                // passed to updateProductDetails.
                if (helper3.productDetailsMap == null) {
                    helper3.updateProductDetails(new LinkedHashMap<>(), new LinkedHashMap<>());
                }
                // The failure is reported with a generic "Error" Throwable whether or not the maps
                // were filled just above.
                helper3.onQueryFinished(false, null, new Throwable("Error"));
                return;
        }
    }
}
