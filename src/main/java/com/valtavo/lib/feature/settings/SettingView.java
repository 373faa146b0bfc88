/*
 * Calls the settings presenter makes to draw its state: one setter per stored switch, plus the
 * server list and the chosen server.
 */
package com.valtavo.lib.feature.settings;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.base.BaseView;

import java.util.List;

public interface SettingView extends BaseView {
    void showServers(List<Server> servers);

    void showSelectedServer(Server server);

    void setStartVpn(boolean isAll);

    void setDisconnectNotify(boolean isDisconnectNotify);

    void setPingServer(boolean isServerPing);

    /**
     * The presenter passes true to enable manual selection, as selectServer does, and false when
     * an automatic picking mode is turned on.
     */
    void setServerSelectionEnabled(boolean isDisabled);

    void setSortByPing(boolean isSortByPing);

    void setGroupByCountry(boolean isGroupByCountry);

    void setProtocolMode(boolean isAuto);

    void setPushAlways(boolean isPushAlways);

    void setFindMinClients(boolean isFind);

    void setEnglish(boolean isEng);
}
