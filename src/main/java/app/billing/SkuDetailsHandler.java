/*
 * Receives SKU detail maps from the billing helper and, by kind, updates the shared App.skuPrice
 * for a BannerActivity or a RemoveAdFragment; the fragment then gets both maps on the UI thread.
 * The price is read from the first map, using the text of a string resource as the key, so a
 * missing key stores null.
 */
package app.billing;



import com.services.BillingClientHelper;
import com.valtavo.lib.App;
import com.valtavo.lib.feature.banner.BannerActivity;
import com.valtavo.lib.feature.removead.RemoveAdFragment;

import java.util.LinkedHashMap;

public final class SkuDetailsHandler implements BillingClientHelper.SkuDetailsListener {

    public final int kind;
    public final Object target;

    public SkuDetailsHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSkuDetails(LinkedHashMap map, LinkedHashMap map2) {
        switch (kind) {
            case 0:
                BannerActivity bannerActivity = (BannerActivity) target;
                int zeroCode = BannerActivity.ZERO_CODE;
                // A null first map skips the price update.
                if (map != null) {
                    // Any lookup failure, such as a non-String value, is printed and swallowed so
                    // the UI step still happens.
                    try {
                        App.skuPrice = (String) map.get(bannerActivity.getResources().getString(2132017881));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                RemoveAdFragment fragment = (RemoveAdFragment) target;
                if (map != null) {
                    try {
                        App.skuPrice = (String) map.get(fragment.getResources().getString(2132017881));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A fragment detached from its activity gets no UI-thread task; otherwise the task
                // takes both maps (a null first map is skipped) into the fragment's prices and shows them.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(() -> {
                        if (map != null) fragment.priceTexts.putAll(map);
                        fragment.priceMicros.putAll(map2);
                        fragment.updatePrices();
                    });
                }
                break;
        }
    }
}
