/* Stand-in for the Google Mobile Ads SDK (classic): the reward of a rewarded ad. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
