/*
 * Loading the class runs a static block that constructs one Base64Encoder and keeps no reference
 * to it.
 */
package com.valtavo.lib.encoders;

import org.bouncycastle.util.encoders.Base64Encoder;

public class Base64 {
    static {new Base64Encoder();}
}
