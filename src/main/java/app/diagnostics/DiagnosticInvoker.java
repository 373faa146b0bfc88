/*
 * Moves a ConnectionDiagnosticManager into its reserve-domain check as a Function0: it records how
 * many remote domains there are and whether the reserve phase is active, then pings them with the
 * stored PingHelper. The mode decides how an empty domain list is handled: mode 0 ends the
 * diagnosis with a UI update, mode 1 returns without pinging, and other modes ping regardless.
 */
package app.diagnostics;

import com.valtavo.lib.troubleshooting.ConnectionDiagnosticManager;
import com.valtavo.lib.troubleshooting.DiagnosticState;
import com.valtavo.lib.util.PingHelper;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DiagnosticInvoker implements Function0 {

    public final int mode;
    public final ConnectionDiagnosticManager manager;
    public final PingHelper helper;

    public DiagnosticInvoker(ConnectionDiagnosticManager connectionDiagnosticManager, PingHelper pingHelper, int i) {
        this.mode = i;
        this.manager = connectionDiagnosticManager;
        this.helper = pingHelper;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                ArrayList remoteDomains = manager.remoteDomains;
                // These fields are set before any ping starts, so they match the list as it is at
                // this moment; an empty list gives reserveTotal 0 and reserveActive false.
                manager.reserveTotal = remoteDomains.size();
                manager.reserveActive = !remoteDomains.isEmpty();
                if (!remoteDomains.isEmpty()) {
                    manager.pingRemoteDomains(helper, false);
                } else {
                    // nothing left to check: report success
                    manager.setState(DiagnosticState.SUCCESS);
                    manager.notifyUi(false);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ArrayList remoteDomains = manager.remoteDomains;
                manager.reserveTotal = remoteDomains.size();
                manager.reserveActive = !remoteDomains.isEmpty();
                if (!remoteDomains.isEmpty()) {
                    manager.pingRemoteDomains(helper, false);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                manager.reserveTotal = manager.remoteDomains.size();
                manager.reserveActive = !manager.remoteDomains.isEmpty();
                // Unlike modes 0 and 1, this calls pingRemoteDomains even when the list is empty.
                manager.pingRemoteDomains(helper, false);
                break;
            }
            default: {
                manager.reserveTotal = manager.remoteDomains.size();
                manager.reserveActive = !manager.remoteDomains.isEmpty();
                manager.pingRemoteDomains(helper, false);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
