/*
 * Stand-in for the WireGuard tunnel library's config error
 * (com.wireguard.config.BadConfigException): wg-quick text or builder values that do not make a
 * valid config.
 */
package com.wireguard.config;

public class BadConfigException extends Exception {

    public BadConfigException(String message) {
        super(message);
    }
}
