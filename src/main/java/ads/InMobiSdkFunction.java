/*
 * Wraps a context and an int mode as a Kotlin one-argument function that casts its argument to
 * String and hands it, with the context, to one of two InMobiSdk calls.
 */
package ads;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;

import kotlin.jvm.functions.Function1;

public final class InMobiSdkFunction implements Function1 {
    public final int mode;
    public final Context context;

    public InMobiSdkFunction(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Mode 0 picks b; every other value, negative ones included, falls through to a.
        switch (this.mode) {
            case 0:
                return InMobiSdk.b(this.context, (String) obj);
            default:
                return InMobiSdk.a(this.context, (String) obj);
        }
    }
}
