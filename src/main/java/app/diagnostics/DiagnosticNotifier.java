/*
 * Delivers a diagnostic result as a Runnable: mode 0 treats target as a
 * ConnectionDiagnosticManager and argument as its listener, while other modes pass target,
 * argument and flag to Lj.a.
 */
package app.diagnostics;

import com.inmobi.media.Lj;
import com.inmobi.media.Mj;
import com.inmobi.media.fk;
import com.valtavo.lib.troubleshooting.ConnectionDiagnosticListener;
import com.valtavo.lib.troubleshooting.ConnectionDiagnosticManager;

public final class DiagnosticNotifier implements Runnable {

    public final int mode;
    public final Object target;
    public final Object argument;
    public final boolean flag;

    public DiagnosticNotifier(int i, Object obj, Object obj2, boolean z) {
        this.mode = i;
        this.target = obj;
        this.argument = obj2;
        this.flag = z;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ConnectionDiagnosticManager manager = (ConnectionDiagnosticManager) target;
                ConnectionDiagnosticListener listener = (ConnectionDiagnosticListener) argument;
                // The result is dropped if the manager is no longer active by the time this runs,
                // so a finished or cancelled check does not reach the listener.
                if (manager.isActive()) {
                    listener.onResult(flag);
                }
                break;
            }
            default:
                Lj.a((Mj) target, (fk) argument, flag);
                break;
        }
    }
}
