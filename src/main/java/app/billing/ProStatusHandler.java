/*
 * Reacts to the billing helper's pro-status result for either a BannerActivity or a
 * RemoveAdFragment, chosen by kind. Both paths store any non-null purchase triple in
 * App.purchaseInfo. Only when the repository still shows state 0 and the user is pro do they set
 * the state to 1 and schedule a restart into SplashActivity on a fresh task. The restart is posted
 * to the main thread 100 ms later. The error argument is never read.
 */
package app.billing;


import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.services.BillingClientHelper;
import com.valtavo.lib.App;
import com.valtavo.lib.feature.banner.BannerActivity;
import com.valtavo.lib.feature.removead.RemoveAdFragment;
import com.valtavo.lib.feature.splash.SplashActivity;

import kotlin.Triple;

public final class ProStatusHandler implements BillingClientHelper.ProListener {

    public final int kind;
    public final Object target;

    public ProStatusHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onProResult(boolean isPro, Triple triple, Throwable error) {
        int mode = this.kind;
        Object owner = this.target;
        switch (mode) {
            case 0:
                BannerActivity bannerActivity = (BannerActivity) owner;
                if (triple != null) {
                    int zeroCode = BannerActivity.ZERO_CODE;
                    App.purchaseInfo = triple;
                }
                // Requiring state 0 makes the restart happen once, since any later pro callback
                // sees state 1 and only records the triple.
                if (bannerActivity.repository.getSubscriptionStatus() == 0 && isPro) {
                    bannerActivity.repository.setSubscriptionStatus(1);
                    Intent intent = new Intent(bannerActivity, SplashActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                    intent.addFlags(268468224);
                    // Posting through a main-looper Handler lets this callback arrive on any
                    // thread while the activity start still runs on the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> bannerActivity.startActivity(intent), 100L);
                    return;
                }
                return;
            default:
                RemoveAdFragment tag = (RemoveAdFragment) owner;
                if (triple != null) {
                    App.purchaseInfo = triple;
                }
                if (tag.repository.getSubscriptionStatus() == 0 && isPro) {
                    tag.repository.setSubscriptionStatus(1);
                    Activity activity = tag.getActivity();
                    // The state is already 1 by this point, so a fragment without a live activity
                    // records the purchase but never restarts, and later callbacks will not retry.
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    Intent intent2 = new Intent(activity, SplashActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                    intent2.addFlags(268468224);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> activity.startActivity(intent2), 100L);
                    return;
                }
                return;
        }
    }
}
