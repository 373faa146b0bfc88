/*
 * An empty abstract class that declares no fields, methods or behaviour.
 */
package com.valtavo.lib.dialog;

public abstract class AbstractDialogBase {}
