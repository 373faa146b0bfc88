/*
 * Handles the pro id request. On success, the id goes into App.proId and key_pro_id, and the
 * selected server is connected afterwards when proFlag is true. On error, only an HTTP 403 is
 * passed on, through onProForbidden with the same flag; any other failure is ignored.
 */
package com.valtavo.lib.feature.dashboard;

import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.GetProResponse;

import io.reactivex.functions.Consumer;

import retrofit2.HttpException;

// Success (case 0) and error handling for the pro id request.
public final class ProResponseConsumer implements Consumer {
    public final Boolean proFlag;
    public final DashboardPresenterImpl presenter;
    public final int caseIndex;

    public ProResponseConsumer(DashboardPresenterImpl dashboardPresenterImpl, Boolean bl, int n) {
        this.caseIndex = n;
        this.presenter = dashboardPresenterImpl;
        this.proFlag = bl;
    }

    @Override
    public final void accept(Object object) {
        Boolean proFlag = this.proFlag;
        DashboardPresenterImpl presenter = this.presenter;
        switch (this.caseIndex) {
            case 0: {
                GetProResponse response = (GetProResponse) object;
                App.proId = response.getProId();
                String proId = response.getProId();
                presenter.settingPreferences.prefs.edit().putString("key_pro_id", proId).apply();
                // proFlag is unboxed here, so it must be non-null on the success path.
                if (proFlag) {
                    presenter.connectSelectedServer();
                }
                return;
            }
            default: {
                Throwable throwable = (Throwable) object;
                if (throwable instanceof HttpException && ((HttpException) throwable).code() == 403) {
                    ((DashboardView) presenter.view).onProForbidden(proFlag);
                }
                return;
            }
        }
    }
}
