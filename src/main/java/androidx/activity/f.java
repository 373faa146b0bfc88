/*
 * Lifecycle observer that forwards every state change, with its owner and event, to one of two
 * static ComponentActivity handlers, chosen by a.
 */
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class f implements LifecycleEventObserver {
    public final int a;
    public final ComponentActivity b;

    public f(ComponentActivity componentActivity, int i) {
        this.a = i;
        this.b = componentActivity;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // 0 selects u; any other value falls through to T0.
        switch (this.a) {
            case 0:
                ComponentActivity.u(this.b, lifecycleOwner, event);
                break;
            default:
                ComponentActivity.T0(this.b, lifecycleOwner, event);
                break;
        }
    }
}
