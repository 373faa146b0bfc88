/*
 * Runnable that carries one call outcome to whichever thread runs it, passing the stored object,
 * the callback and the owning call to one of two static methods chosen by a fixed int tag.
 */
package retrofit2;

public final class a_2 implements Runnable {
    public final int l;
    public final Callback n;
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 m;
    public final Object o;

    public a_2(DefaultCallAdapterFactory$ExecutorCallbackCall$1 defaultCallAdapterFactory$ExecutorCallbackCall$1,
                     Callback callback,
                     Object object,
                     int n2) {
        // The tag must match the type of the object: pairing 0 with anything but a Response makes
        // the cast in run throw ClassCastException.
        this.l = n2;
        this.m = defaultCallAdapterFactory$ExecutorCallbackCall$1;
        this.n = callback;
        this.o = object;
    }

    // 0 delivers a Response; any other value delivers a Throwable
    @Override
    public final void run() {
        switch (this.l) {
            case 0: {
                DefaultCallAdapterFactory$ExecutorCallbackCall$1.b(this.m, this.n, (Response) this.o);
                return;
            }
        }
        // Case 0 returns, so every other tag falls through to here, and the object must then be a
        // Throwable.
        DefaultCallAdapterFactory$ExecutorCallbackCall$1.a(this.m, this.n, (Throwable) this.o);
    }
}
