/* Stand-in for a Vungle ads SDK helper that the app hands a block to run: it runs the block at once. */
package com.vungle.ads.internal.util;

import kotlin.jvm.functions.Function0;

public final class y {
    public static void b(Function0<?> block) {
        block.invoke();
    }
}
