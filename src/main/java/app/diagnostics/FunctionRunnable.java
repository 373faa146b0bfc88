/*
 * Adapts a Function0 into a Runnable so it can be handed to an executor, with the mode set at
 * construction choosing how the callback is executed.
 */
package app.diagnostics;

import com.vungle.ads.internal.util.y;

import kotlin.jvm.functions.Function0;

public final class FunctionRunnable implements Runnable {

    public final int mode;
    public final Function0 callback;

    public FunctionRunnable(int i, Function0 function0) {
        this.mode = i;
        this.callback = function0;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                callback.invoke();
                break;
            case 1:
                callback.invoke();
                break;
            // Any mode other than 0 or 1 hands the callback to y.b instead of invoking it here.
            default:
                y.b(callback);
                break;
        }
    }
}
