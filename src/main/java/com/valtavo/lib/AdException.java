/*
 * Unchecked exception with no added state, so it can be thrown without a throws clause.
 */
package com.valtavo.lib;

public class AdException extends RuntimeException {

}
