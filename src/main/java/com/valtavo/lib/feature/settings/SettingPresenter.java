/*
 * Contract between the settings screen and its presenter. The setters store each switch,
 * showServers and loadAllServers fill the server picker, and selectServer stores a manual choice
 * of server.
 */
package com.valtavo.lib.feature.settings;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.base.Presenter;

public interface SettingPresenter extends Presenter<SettingView> {
    void setDisconnectNotify(boolean isDisconnectNotify);

    void setEnglish(boolean isEnglish);

    void setPingServer(boolean isServerPing);

    void setPushAlways(boolean isPushAlways);

    void setSortByPing(boolean isSortByPing);

    void setGroupByCountry(boolean isGroupByCountry);

    void showServers();

    void selectServer(Server server);

    void setStartVpn(boolean isAll);

    void setFindMinClients(boolean isFind);

    void setProtocolMode(boolean isAuto);

    void loadAllServers();
}
