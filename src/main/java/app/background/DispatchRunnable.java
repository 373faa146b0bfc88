/*
 * Passes a stored j instance to one of four static calls, chosen by the mode given at
 * construction; any mode other than 0, 1 or 2 falls through to j.b.
 */
package app.background;

import com.vungle.ads.internal.AnalyticsClient;
import com.vungle.ads.internal.executor.j;

public final class DispatchRunnable implements Runnable {

    public final int mode;
    public final j task;

    public DispatchRunnable(j jVar, int i) {
        this.mode = i;
        this.task = jVar;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                AnalyticsClient.a(task);
                break;
            case 1:
                j.c(task);
                break;
            case 2:
                j.a(task);
                break;
            default:
                j.b(task);
                break;
        }
    }
}
