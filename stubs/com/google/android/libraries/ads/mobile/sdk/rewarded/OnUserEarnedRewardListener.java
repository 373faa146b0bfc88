/* Stand-in for the next-generation Google Mobile Ads SDK: told of the reward of a rewarded ad. */
package com.google.android.libraries.ads.mobile.sdk.rewarded;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
