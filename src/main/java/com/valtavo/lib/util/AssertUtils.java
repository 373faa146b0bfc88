package com.valtavo.lib.util;

public class AssertUtils {
}
