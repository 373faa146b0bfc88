/*
 * Receives the outcome of a remote config fetch for a ConnectionDiagnosticManager, updates the
 * manager's reserve flags, and then queues the continuation callback on the manager's executor.
 */
package app.diagnostics;

import com.services.RemoteConfigHelper;
import com.valtavo.lib.troubleshooting.ConnectionDiagnosticManager;

import kotlin.jvm.functions.Function0;

public final class ConfigFetchCallback implements RemoteConfigHelper.RemoteConfigHelperCompleteListener,
        RemoteConfigHelper.RemoteConfigHelperFailureListener {

    public final ConnectionDiagnosticManager manager;
    public final Function0 callback;

    public ConfigFetchCallback(ConnectionDiagnosticManager manager, Function0 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onComplete(String remoteConfigJson, Throwable error) {
        // The fetched JSON is parsed into remoteDomains before the callback is queued, so anything
        // the callback reads from that list already reflects the result.
        manager.parseReserveUrls(remoteConfigJson, manager.remoteDomains);
        manager.skipReserve = true;
        manager.remoteConfigPending = false;
        manager.executor.execute(new FunctionRunnable(1, callback));
    }

    @Override
    public void onFailure(Throwable error) {
        // Failure sets skipReserve and clears remoteConfigPending exactly as success does; only
        // the parsing step is skipped.
        manager.skipReserve = true;
        manager.remoteConfigPending = false;
        manager.executor.execute(new FunctionRunnable(0, callback));
    }
}
