/*
 * Holder type that declares only an empty Callback interface.
 */
package com.valtavo.lib;

public class Pinger {
    public interface Callback {
    }
}
