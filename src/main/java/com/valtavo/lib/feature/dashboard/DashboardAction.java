/*
 * Completion callbacks for the dashboard presenter's reactive work, with the branch fixed by the
 * index given at construction. Indexes 0 to 3 switch off a view indicator once the work ends. Any
 * other index clears the OpenVPN connection state. Each branch checks isViewAttached before it
 * touches the view, so a callback that fires after the view detaches changes no UI.
 */
package com.valtavo.lib.feature.dashboard;

import com.valtavo.lib.App;

import io.reactivex.functions.Action;

// Shared completion action for the presenter; caseIndex selects which one runs.
public final class DashboardAction implements Action {
    public final DashboardPresenterImpl presenter;
    public final int caseIndex;

    public DashboardAction(DashboardPresenterImpl dashboardPresenterImpl, int n) {
        this.caseIndex = n;
        this.presenter = dashboardPresenterImpl;
    }

    @Override
    public final void run() {
        DashboardPresenterImpl presenter = this.presenter;
        // Index 0 ends the connect spinner, and indexes 1, 2 and 3 each end the server-list
        // spinner.
        switch (this.caseIndex) {
            case 0:
                if (presenter.isViewAttached()) {
                    presenter.view.showConnectProgress(false);
                }
                return;
            case 1:
                if (presenter.isViewAttached()) {
                    presenter.view.showServersLoading(false);
                }
                return;
            case 2:
                if (presenter.isViewAttached()) {
                    presenter.view.showServersLoading(false);
                }
                return;
            case 3:
                if (presenter.isViewAttached()) {
                    presenter.view.showServersLoading(false);
                }
                return;
            default:
                // Nothing happens under other protocols. Under OpenVPN, removing statusSubscriber
                // from the presenter's disposables stops further status events. The view then gets
                // a null message with connected set to false.
                if (presenter.settingPreferences.isOpenVpnProtocol()) {
                    App.isVpnActive = false;
                    presenter.disposables.remove(presenter.statusSubscriber);
                    if (presenter.isViewAttached()) {
                        presenter.view.setConnectionState(null, false, App.reconnectRequested);
                    }
                }
                return;
        }
    }
}
