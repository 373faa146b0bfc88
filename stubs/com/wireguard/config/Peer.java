/*
 * Stand-in for the WireGuard tunnel library's peer section (com.wireguard.config.Peer): the
 * peer's public key (Base64 text of 32 bytes), its allowed IPs (as "ip/prefix" text), its
 * endpoint (host:port or [IPv6]:port) and its keepalive interval in seconds. Only Config.parse
 * makes one.
 */
package com.wireguard.config;

import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class Peer {

    private String publicKey;
    private final Set<String> allowedIps = new LinkedHashSet<>();
    private String endpoint;
    private int persistentKeepalive;

    Peer() {
    }

    void parse(String key, String value) {
        switch (key.toLowerCase(Locale.ROOT)) {
            case "publickey":
                if (Base64.getDecoder().decode(value).length != 32) {
                    throw new IllegalArgumentException("A key holds 32 bytes");
                }
                publicKey = value;
                break;
            case "allowedips":
                for (String network : Interface.list(value)) {
                    allowedIps.add(Interface.network(network));
                }
                break;
            case "endpoint":
                int port = Integer.parseInt(value.substring(value.lastIndexOf(':') + 1));
                if (value.lastIndexOf(':') <= 0 || port < 1 || port > 65535) {
                    throw new IllegalArgumentException("Endpoint is not host:port");
                }
                endpoint = value;
                break;
            case "persistentkeepalive":
                persistentKeepalive = Integer.parseInt(value);
                if (persistentKeepalive < 0 || persistentKeepalive > 65535) {
                    throw new IllegalArgumentException("Keepalive out of range");
                }
                break;
            default:
                break;
        }
    }

    Peer check() throws BadConfigException {
        if (publicKey == null) throw new BadConfigException("A peer has no PublicKey");
        return this;
    }
}
