/*
 * Adapts a Function0 into a Runnable so it can be handed to an executor; whatever the mode set at
 * construction, run invokes the callback.
 */
package app.diagnostics;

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
            default:
                callback.invoke();
                break;
        }
    }
}
