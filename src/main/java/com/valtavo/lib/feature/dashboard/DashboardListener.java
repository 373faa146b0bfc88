/*
 * Adapts one DashboardFragment to four callbacks: the end of the timer animation, a rewarded-ad
 * reward, the finished review-info request, and the free-version choice from ErrorProDialog. Each
 * callback reads or writes the fragment's fields directly, so the repository, settings,
 * reviewManager and context must be set before any of them fires.
 */
package com.valtavo.lib.feature.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.play.core.review.ReviewInfo;
import com.valtavo.lib.dialog.ErrorProDialog;
import com.valtavo.lib.feature.splash.SplashActivity;
import com.valtavo.lib.view.CircleTimerView;

public final class DashboardListener implements CircleTimerView.OnePlusAnimator, OnUserEarnedRewardListener, OnCompleteListener<ReviewInfo>, ErrorProDialog.FreeVersionListener {
    public final DashboardFragment fragment;

    public DashboardListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationFinished() {
        // The scale goes from 1.0 to 1.3 around 50% of the width and 40% of the height of the view
        // itself (RELATIVE_TO_SELF). Repeat mode REVERSE with one repeat grows the view for 400 ms
        // and then shrinks it back for 400 ms, 800 ms in all.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.4f);
        scaleAnimation.setDuration(400);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(1);
        DashboardFragment dashboardFragment = this.fragment;
        // The pulse plays only at pro state 0 and only when the timer button exists.
        boolean isFreeVersion = dashboardFragment.repository.getSubscriptionStatus() == 0;
        if (isFreeVersion && dashboardFragment.timerButton != null) {
            dashboardFragment.timerButton.startAnimation(scaleAnimation);
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        this.fragment.recordAdsTime();
    }

    @Override
    public void onComplete(Task task) {
        DashboardFragment dashboardFragment = this.fragment;
        // A failed request or a fragment with no activity does nothing, because launchReviewFlow
        // needs an activity to show the review over.
        if (task.isSuccessful() && dashboardFragment.getActivity() != null) {
            dashboardFragment.reviewInfo = (ReviewInfo) task.getResult();
            dashboardFragment.reviewManager.launchReviewFlow(dashboardFragment.getActivity(), dashboardFragment.reviewInfo).addOnFailureListener(Throwable::printStackTrace);
        }
    }

    @Override
    public void onFree() {
        DashboardFragment dashboardFragment = this.fragment;
        // The pro state goes to 0 and the saved pro id is cleared first, so the restart through
        // SplashActivity sees the free state. The restart happens only while the fragment is
        // added, and the cast requires the context to be an Activity.
        dashboardFragment.repository.setSubscriptionStatus(0);
        dashboardFragment.settingPreferences.prefs.edit().putString("key_pro_id", null).apply();
        if (dashboardFragment.isAdded()) {
            dashboardFragment.startActivity(new Intent(dashboardFragment.context, SplashActivity.class));
            ((Activity) dashboardFragment.context).finish();
        }
    }
}
