/*
 * Lists the three tunnel protocols, each with a numeric id and a short lowercase name. fromId maps
 * a stored id back to its constant, and toString returns the short name.
 */
package com.valtavo.lib.util;

public enum Protocol {
    OPENVPN(0, "openvpn"),
    SS(1, "ss"),
    WG(2, "wg");

    /**
     * A plain field that does not replace Enum.name(), which still returns "OPENVPN", "SS" or
     * "WG".
     */
    public final String name;
    public final int protocolId;

    Protocol(int protocolId, String name) {
        this.protocolId = protocolId;
        this.name = name;
    }

    public static Protocol fromId(int id) {
        for (Protocol protocol : values()) {
            if (protocol.protocolId == id) {
                return protocol;
            }
        }
        // Any id other than 0, 1 or 2 throws instead of returning null.
        throw new IllegalArgumentException("Unknown protocol ID: " + id);
    }

    @Override
    public final String toString() {
        return name;
    }
}
