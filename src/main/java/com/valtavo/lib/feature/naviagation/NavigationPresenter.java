/*
 * Contract the navigation view uses to drive its presenter: one click method per drawer item,
 * the start action from intents, code activation and server loading.
 */
package com.valtavo.lib.feature.naviagation;

import com.valtavo.lib.feature.base.Presenter;

public interface NavigationPresenter extends Presenter<NavigationView> {
    void activateCode(String str);

    void loadServers();

    void handleConnectAction(String action);

    void onDashboardClicked();

    void onServerListClicked();

    void onServerListItemClicked();

    void onHistoryClicked();

    void onRemoveAdClicked();

    void onSettingClicked();

    void onFilterClicked();

    void onFaqClicked();

    void onProClicked();

    void onSupportClicked();

    void onRateRequested();

    void onShowBanner();

    void onCodeEntryRequested();

    void onHelpRequested();

    void onPaywallRequested();

    void onRetryRequested();

    void onLogoutRequested();

    void onPermissionRequested();

    void buyCode();

    void onActionClicked();
}
