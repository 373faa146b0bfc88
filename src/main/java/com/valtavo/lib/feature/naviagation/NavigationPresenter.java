/*
 * Contract the navigation view uses to drive its presenter: one open method per screen, plus code
 * activation, server loading, last-server saving, ads and exit handling.
 */
package com.valtavo.lib.feature.naviagation;

import com.valtavo.lib.feature.base.Presenter;

public interface NavigationPresenter extends Presenter<NavigationView> {
    void activateCode(String str);

    void hideLoading();

    void loadServers();

    void openDashboard();

    void openFaq();

    void openFilter();

    void openHistory();

    void openRemoveAd();

    void openServerList();

    void openSettings();

    void saveLastServer(String str);

    void showAds();

    void showExitDialog();

    void showServerDetails();
}
