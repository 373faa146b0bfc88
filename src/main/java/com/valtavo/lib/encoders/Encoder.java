/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.valtavo.lib.encoders;

public interface Encoder {}
