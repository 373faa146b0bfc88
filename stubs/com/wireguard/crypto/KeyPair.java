/*
 * Stand-in for the WireGuard tunnel library's key pair (com.wireguard.crypto.KeyPair). It keeps the
 * private key as its Base64 text, checked to hold 32 bytes; no public key is derived, as the
 * stand-in does no cryptography.
 */
package com.wireguard.crypto;

import java.util.Base64;

public final class KeyPair {

    private final String privateKey;

    /**
     * Text that is not Base64 of 32 bytes throws IllegalArgumentException.
     */
    public KeyPair(String privateKey) {
        if (Base64.getDecoder().decode(privateKey).length != 32) {
            throw new IllegalArgumentException("A key holds 32 bytes");
        }
        this.privateKey = privateKey;
    }
}
