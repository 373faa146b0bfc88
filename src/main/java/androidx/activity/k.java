/*
 * Deferred call whose invoke returns the result of ComponentDialog.a or ComponentDialog.c for the
 * held dialog; 0 in a picks a, any other value picks c.
 */
package androidx.activity;

import kotlin.jvm.functions.Function0;

public final class k implements Function0 {
    public final int a;
    public final ComponentDialog b;

    public k(ComponentDialog componentDialog, int i) {
        this.a = i;
        this.b = componentDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return ComponentDialog.a(this.b);
            default:
                return ComponentDialog.c(this.b);
        }
    }
}
