/*
 * Stand-in for the Base62 helper of the app's fork of the Shadowsocks engine
 * (com.github.shadowsocks.Base62Helper). Companion.a turns a Base62 code that the user types in
 * (digits, then A-Z, then a-z) back into its UTF-8 text.
 */
package com.github.shadowsocks;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

public final class Base62Helper {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private static final String DIGITS =
                "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

        private Companion() {
        }

        /**
         * A character outside the alphabet throws IllegalArgumentException.
         */
        public String a(String code) {
            BigInteger value = BigInteger.ZERO;
            for (char c : code.trim().toCharArray()) {
                int digit = DIGITS.indexOf(c);
                if (digit < 0) throw new IllegalArgumentException("Not a Base62 digit: " + c);
                value = value.multiply(BigInteger.valueOf(62)).add(BigInteger.valueOf(digit));
            }
            byte[] bytes = value.toByteArray();
            // toByteArray puts a zero sign byte first when the top bit of the number is set.
            int from = bytes.length > 1 && bytes[0] == 0 ? 1 : 0;
            return new String(bytes, from, bytes.length - from, StandardCharsets.UTF_8);
        }
    }
}
