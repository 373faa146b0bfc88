/*
 * Operations the navigation presenter calls on its screen: switching between screens, toggling the
 * loading state, showing errors and activation results, and showing the banner.
 */
package com.valtavo.lib.feature.naviagation;

import com.valtavo.lib.data.pojo.CodeActivationResponse;
import com.valtavo.lib.feature.base.BaseView;

public interface NavigationView extends BaseView {
    void dismissLoading();

    void selectMenuItem(int i);

    void setLoading(boolean z);

    void showActivationResult(CodeActivationResponse codeActivationResponse);

    void showBanner();

    void showConnecting();

    void showDashboard();

    void showError(Throwable th);

    void showFaq();

    void showFilter();

    void showHistory();

    void showMainScreen();

    void showProfile();

    void showRemoveAd();

    void showServerList();

    void showSettings();
}
