/*
 * Applies one protocol check result on the presenter once that check finishes. It drops the result
 * if the view is gone or a newer check run has started. Otherwise it records the detailed status
 * in the presenter's shared results map, rates it against all results so far and hands everything
 * to the view. It then clears the in-progress state, updates progress and starts the next check,
 * which keeps the chain of checks moving.
 */
package com.valtavo.lib.feature.vpndiagnostics;

import com.valtavo.lib.util.Protocol;

import java.util.Map;

import kotlin.collections.MapsKt;

/**
 * Delivers the result of a single protocol check to the view and moves on to the next check.
 */
public final class ProtocolResultUpdater implements Runnable {
    public final VpnDiagnosticsPresenterImpl presenter;
    /**
     * Id of the check run that produced this result, compared against presenter.currentCheckId.
     */
    public final int requestId;
    public final Protocol protocol;
    public final VpnProtocolChecker.DetailedStatus detailedStatus;
    public final VpnProtocolChecker.ProtocolCheckStatus checkStatus;
    public final String statusText;

    public ProtocolResultUpdater(VpnDiagnosticsPresenterImpl presenter,
                                 int requestId,
                                 Protocol protocol,
                                 VpnProtocolChecker.DetailedStatus detailedStatus,
                                 VpnProtocolChecker.ProtocolCheckStatus checkStatus,
                                 String statusText) {
        this.presenter = presenter;
        this.requestId = requestId;
        this.protocol = protocol;
        this.detailedStatus = detailedStatus;
        this.checkStatus = checkStatus;
        this.statusText = statusText;
    }

    @Override
    public final void run() {
        if (!this.presenter.isViewAttached()) {
            return;
        }
        // Results of a superseded check run are ignored
        if (this.requestId != this.presenter.currentCheckId) {
            return;
        }

        Map protocolResults = this.presenter.protocolResults;

        // Stays null when no detailed status came back. In that case the view gets no score, and
        // the results map keeps any earlier entry for this protocol.
        Float calculatedScore = null;
        if (this.detailedStatus != null) {
            // Stored before rating, so the calculation sees this protocol's own result among the
            // others.
            protocolResults.put(this.protocol, this.detailedStatus);
            calculatedScore = ProtocolRatingCalculator.calculateRating(
                    this.protocol,
                    this.detailedStatus,
                    MapsKt.n(protocolResults)
            );
        }

        ((VpnDiagnosticsView) this.presenter.view)
                .showProtocolCheckResult(this.protocol, this.checkStatus, this.statusText, this.detailedStatus, calculatedScore);

        // The early returns above skip these resets, so a stale or detached result never advances
        // the queue.
        this.presenter.isCheckInProgress = false;
        this.presenter.currentProtocolBeingChecked = null;
        this.presenter.updateProgress();
        this.presenter.runNextCheck();
    }
}
