/*
 * Operations the navigation presenter calls on its screen: switching between screens, toggling the
 * loading state, showing errors and activation results, and showing the banner.
 */
package com.valtavo.lib.feature.naviagation;

import com.valtavo.lib.data.pojo.CodeActivationResponse;
import com.valtavo.lib.feature.base.BaseView;

public interface NavigationView extends BaseView {
    void showDashboard();

    void showServerList();

    void showHistory();

    void showRemoveAd();

    void showSetting();

    void showFilter();

    void openFaq();

    void showCodeActivation();

    void showSupportUs();

    void onUpgradeClicked();

    void setLoading(boolean loading);

    void onCodeActivated(CodeActivationResponse codeActivationResponse);

    void showCodeActivationError(Throwable error);

    void showRemainingAttempts(int remainingAttempts);

    void dismissLoadingDialog();

    void showErrorDialog();

    void showBannerAd();

    void onLastServerSelected();

    // Presenter calls that this screen has nothing for: screens of other app versions and status
    // values it does not show.
    default void openRate() {}

    default void openHelp() {}

    default void openPaywall() {}

    default void retry() {}

    default void logout() {}

    default void requestPermission() {}

    default void showBanner() {}

    default void onStatusChanged(Integer status) {}

    default void showServerCount(Integer count) {}

    default void showActivationRetry() {}
}
