package com.valtavo.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.pojo.FilteredApps;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.util.DateUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SettingPreferences {
    public final SharedPreferences prefs;
    public final Gson gson;
    public final Context context;

    public SettingPreferences(Context context, Gson gson) {
        prefs = context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE);
        this.gson = gson;
        this.context = context;
    }

    public final Server getConnectServer() {
        String connectServer = prefs.getString("key_connect_server", "");
        if (connectServer.isEmpty()) {
            return null;
        }
        return gson.fromJson(connectServer, Server.class);
    }

    public final Server getServer() {
        String serverString = prefs.getString("key_server", "");
        try {
            if (serverString.isEmpty()) {
                return null;
            }
            return gson.fromJson(serverString, Server.class);
        } catch (Exception ignored) {
        }
        return null;
    }

    public final int getServersCount() {
        return prefs.getInt("key_servers_count", 0);
    }

    public final long getLeftTime() {
        return prefs.getLong("key_left_time", 0);
    }

    public final AdSettings getAdSettings() {
        String adSetting = prefs.getString("key_ad_setting", "");
        if (adSetting.isEmpty()) {
            return null;
        }
        return gson.fromJson(adSetting, AdSettings.class);
    }

    public final int getSelectedProtocol() {
        int defaultProtocol = isRegionalPackage() ? 1 : 0; // 1 = Shadowsocks (SS)

        return prefs.getInt("key_selected_protocol", defaultProtocol);
    }

    public final boolean isOpenVpnProtocol() {
        int defaultProtocol = isRegionalPackage() ? 1 : 0; // 1 = Shadowsocks (SS)

        return prefs.getInt("key_selected_protocol", defaultProtocol) == 0;
    }

    public final int getDefaultProtocol() {
        return prefs.getInt("protocol_for_default", 0);
    }

    public final String getProtocolName() {
        return switch(getSelectedProtocol()){
            case 1 -> "ss";  // Shadowsocks
            case 2 -> "wg";  // WireGuard
            default -> "openvpn"; // OpenVPN
        };
    }

    public final String getProtocolPrefix() {
        return switch(getSelectedProtocol()){
            case 1 -> "ss_";  // Shadowsocks
            case 2 -> "wg_";  // WireGuard
            default -> ""; // OpenVPN
        };
    }

    public final boolean isRegionalPackage(){
        try {
            return context.getPackageName().equals("vpn.russia_sampleapp") || context.getPackageName().equals("vpn.usa_sampleapp");
        }catch (Exception ignore){}
        return false;
    }

    public final boolean isPushAlways() {
        return context.getSharedPreferences("preference_setting", Context.MODE_MULTI_PROCESS).getBoolean("key_push_always", false);
    }

    public final void clearWgSessionEnd() {
        prefs.edit().remove("key_wg_session_end_ms").apply();
    }

    public final void saveAdSettings(AdSettings adSettings) {

        if (prefs.getLong("key_first_start", 0) == 0) {
            prefs.edit().putLong("key_first_start", new Date().getTime()).apply();
        }

        adSettings.setStartTime(prefs.getLong("key_first_start", 0));

        prefs.edit().putString("key_ad_setting", gson.toJson(adSettings)).commit();
        prefs.edit().putLong("key_last_update", System.currentTimeMillis()).apply();
    }

    public final void setSkipAppOpen(boolean skipAppOpen) {
        context.getSharedPreferences("preference_setting", Context.MODE_MULTI_PROCESS).edit().putBoolean("key_skip_app_open", skipAppOpen).commit();
    }

    public final void saveServer(Server server) {
        getDefaultProtocol();
        getSelectedProtocol();

        String serverJson = gson.toJson(server);
        prefs.edit().putString("key_server", serverJson).apply();
        prefs.edit().putInt("protocol_for_default", getSelectedProtocol()).apply();
        getDefaultProtocol();
        if(server != null) server.getIp();
    }

    public final void saveCode(String code) {
        prefs.edit().putString("key_code", code).apply();
    }

    public final void saveAction(String action) {
        prefs.edit().putString("key_action", action).apply();
    }

    public final void saveForceKey(String forceKey){
        prefs.edit().putLong("key_v_time", System.currentTimeMillis()).apply();
        prefs.edit().putString("key_force_key", forceKey).apply();
    }

    public final void savePingTime(long timeConnect, String server) {
        prefs.edit().putLong("key_ping_time".concat(server), timeConnect).apply();
    }

    public final String getSessionData() {
        long current = System.currentTimeMillis();
        double periodServerData = 8.622E07;
        long serverVersion = prefs.getLong("key_s_time", 0);

        if ((current - serverVersion) > periodServerData) {
            return "";
        } else {
            return prefs.getString("key_s", "");
        }
    }

    public final void setToken(String token) {
        prefs.edit().putString("key_s", token).apply();
    }

    /**
     * key_fc is set when the integrity token or a request fails; from then on the backup host is
     * used.
     */
    public final boolean useBackupHost() {
        return prefs.getBoolean("key_fc", false);
    }

    public final void saveSelectedProtocol(int protocol) {
        int oldProtocol = getSelectedProtocol();
        if (oldProtocol == protocol) {
            getDefaultProtocol();
        } else {
            getDefaultProtocol();
            Log.getStackTraceString(new Throwable());
            prefs.edit().putInt("key_selected_protocol", protocol).commit();
        }
    }

    public final void addReportEntry(String server) {
        Set<String> strings = getReportSet();
        strings.add(server);
        prefs.edit().putLong("key_report_set_time", System.currentTimeMillis()).apply();
        prefs.edit().putStringSet("key_report_set", strings).apply();
    }

    public final Set<String> getReportSet() {
        SharedPreferences prefs = this.prefs;
        Set<String> strings = prefs.getStringSet("key_report_set", null);
        long reportSetTime = prefs.getLong("key_report_set_time", 0);
        if (DateUtils.isNotToday(reportSetTime)) {
            strings = new HashSet<>();
        }
        if (strings == null) {
            strings = new HashSet<>();
        } else {
            // The set returned by SharedPreferences must not be modified, so hand out a copy
            strings = new HashSet<>(strings);
        }
        return strings;
    }

    public final FilteredApps getFilteredApps() {
        String filteredAppsString = prefs.getString("key_vpn_filter", "");
        FilteredApps filteredApps;
        if (filteredAppsString.isEmpty()) {
            filteredApps = new FilteredApps();
        } else {
            filteredApps = gson.fromJson(filteredAppsString, FilteredApps.class);
        }

        if (filteredApps.getApps() == null) {
            filteredApps.setApps(new HashSet<>());
        }

        boolean off = prefs.getBoolean("key_package_off", true);
        if (off) {
            filteredApps.getApps().add(prefs.getString("key_this_package", ""));
        }

        return filteredApps;
    }

    // added for dashboard: time of the last server ping of the active protocol (DashboardConsumer)
    public final long getPingTime() {
        return prefs.getLong(isOpenVpnProtocol() ? "key_ping_time" : "key_ping_time_ss", 0L);
    }
}
