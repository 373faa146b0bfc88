/*
 * Scroll listener that, on every scroll change of the tree it is registered on, passes its held
 * producer scope and view to PipHintTrackerKt$trackPipAnimationHintView$flow$1.j.
 */
package androidx.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlinx.coroutines.channels.ProducerScope;

public final class o implements ViewTreeObserver.OnScrollChangedListener {
    public final ProducerScope a;
    public final View b;

    public o(ProducerScope scope, View view) {
        this.a = scope;
        this.b = view;
    }

    @Override
    public final void onScrollChanged() {
        ProducerScope scope2 = this.a;
        View view2 = this.b;
        PipHintTrackerKt$trackPipAnimationHintView$flow$1.j(scope2, view2);
    }
}
