/*
 * Routes the platform's back-invoked event to one of several back handlers, chosen by the kind
 * code fixed at construction. The target is only cast to the matching type when the event fires,
 * so the kind and target must be paired correctly by whoever builds the dispatcher.
 */
package app.backcallback;

import android.window.OnBackInvokedCallback;

import androidx.navigationevent.OnBackInvokedInput;

import com.google.android.material.motion.MaterialBackHandler;
import com.inmobi.ads.rendering.InMobiAdActivity;
import com.vungle.ads.internal.ui.l_2;

public final class BackCallbackDispatcher implements OnBackInvokedCallback {

    public final int kind;
    public final Object target;

    public BackCallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onBackInvoked() {
        // kind tells which kind of back handler the target is
        switch (kind) {
            case 0:
                ((OnBackInvokedInput) target).dispatchOnBackCompleted();
                break;
            case 1:
                ((MaterialBackHandler) target).e();
                break;
            case 2:
                l_2.b((l_2) target);
                break;
            // Any kind other than 0, 1 or 2 takes this InMobiAdActivity path.
            default:
                InMobiAdActivity.a((InMobiAdActivity) target);
                break;
        }
    }
}
