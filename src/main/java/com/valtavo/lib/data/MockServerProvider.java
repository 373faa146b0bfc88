/*
 * Declares an empty class with no fields or methods.
 */
package com.valtavo.lib.data;

public class MockServerProvider {
}
