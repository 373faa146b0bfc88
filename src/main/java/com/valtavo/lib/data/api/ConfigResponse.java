/*
 * Gson model of the backend's answer for one server's config: the connection config text (an
 * OpenVPN config, an ss:// URL or a wg-quick text, by protocol).
 */
package com.valtavo.lib.data.api;

public class ConfigResponse {
    private String config;

    public String getConfig() {
        return config;
    }
}
