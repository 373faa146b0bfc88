/*
 * Full-screen callback attached to each app open ad just before it is shown. Showing sets the
 * shared isShowingAd flag. Dismissal drops the used ad, clears the flag and requests the next ad
 * at once. A failed show leaves all state as it was.
 */
package com.valtavo.lib;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AppOpenManager$1 extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenManager$1(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {}

    @Override
    public final void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }
}
