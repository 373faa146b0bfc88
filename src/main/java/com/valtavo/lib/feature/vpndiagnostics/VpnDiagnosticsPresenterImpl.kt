/*
 * Presenter for a VPN diagnostics screen that checks one protocol, all three protocols in
 * sequence, a website's reachability and a list of services, and pushes each result to the
 * attached view. Protocol checks run through a fresh VpnProtocolChecker. Every start or stop
 * increments checkId, and each callback compares it with the value it captured, so callbacks from
 * a replaced or stopped check are dropped. DetailedStatus values gather in protocolResults and
 * feed ProtocolRatingCalculator, which gives per-protocol scores and, after the third result, a
 * recommendation. Finished results are cleared from the view 500 ms later through a main-looper
 * Handler, and stopDiagnostics resets this state and cancels checkers and jobs.
 */
package com.valtavo.lib.feature.vpndiagnostics

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.valtavo.lib.R
import com.valtavo.lib.SettingPreferences
import com.valtavo.lib.data.repo.Repository
import com.valtavo.lib.feature.base.BasePresenter
import com.valtavo.lib.util.Protocol
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implementation of the VPN diagnostics presenter
 * Supports single-protocol checking, scored protocol recommendation, and "Check All Protocols" functionality
 */
class VpnDiagnosticsPresenterImpl(
    private val repository: Repository,
    private val settingPreferences: SettingPreferences,
    private val context: Context
) : BasePresenter<VpnDiagnosticsView>(), VpnDiagnosticsPresenter {
    
    /**
     * True while a protocol check is running; updateView sends it to the view together with
     * currentProtocol.
     */
    private var checking = false
    /**
     * Bound to the main looper, so the delayed clear runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the pending clear so cancelDelayedClear can remove it from the handler before it
     * fires.
     */
    private var delayedTask: ClearRunnable? = null
    private val serviceChecker by lazy { ServiceChecker(context) }
    private val cache: DiagnosticsCache by lazy { DiagnosticsCache(context) }
    private var currentProtocol: Protocol? = null
    private var progressReporter: DiagnosticsProgressReporter? = null
    private var progressMode: DiagnosticsProgressMode = DiagnosticsProgressMode.SINGLE_PROTOCOL
    /**
     * Generation counter for protocol checks; lambdas capture its value at start and act only
     * while it is unchanged.
     */
    private var checkId: Int = 0
    private var checkJob: Job? = null
    /**
     * Latest detailed status for each protocol; score and recommendation calls receive a toMap()
     * copy rather than this live map.
     */
    private val protocolResults: MutableMap<Protocol, VpnProtocolChecker.DetailedStatus> = mutableMapOf()
    /**
     * Disposed in stopDiagnostics; in RxJava, a disposed CompositeDisposable immediately disposes
     * anything added to it later.
     */
    private val disposables = CompositeDisposable()

    override fun onCheckWebsiteClicked(site: String) {
        if (!isViewAttached()) return
        if (site.isBlank()) return
        
        var url = site.trim()
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://$url"
        }
        view.showWebsiteCheckProgress()

        // This coroutine is not stored in checkJob, so stopDiagnostics does not cancel it; the
        // result is shown only if a view is still attached when it arrives.
        CoroutineScope(Dispatchers.Main).launch {
            val reachable = serviceChecker.checkWebsite(url)
            if (isViewAttached()) {
                view.showWebsiteCheckResult(url, reachable)
            }
        }
    }

    /**
     * Set by runDiagnosticTest and passed into every new VpnProtocolChecker, so it only affects
     * checks started after it is set.
     */
    private var speedTestListener: DiagnosticTest? = null
    private var currentProtocolChecker: VpnProtocolChecker? = null

    /**
     * Starts a check of one protocol; progress messages are shown as TESTING, and the final
     * callback stores the status, scores it and schedules the clear.
     */
    override fun onCheckProtocolClicked(protocol: Protocol) {
        if (!isViewAttached()) return
        
        val adSettings = settingPreferences.getAdSettings()
        // Missing settings are reported as a FAILED result for that protocol, and the checking
        // flag is left as it was.
        if (adSettings == null) {
            Log.e(TAG, "onCheckProtocolClicked: AdSettings not loaded")
            view.showProtocolResult(
                protocol, 
                VpnProtocolChecker.ProtocolCheckStatus.FAILED, 
                "Settings not loaded",
                null,
                null
            )
            return
        }
        
        // Validate test_server is configured
        val testServer = adSettings.testServer
        if (testServer.isNullOrBlank()) {
            Log.e(TAG, "onCheckProtocolClicked: test_server not configured")
            view.showProtocolResult(
                protocol, 
                VpnProtocolChecker.ProtocolCheckStatus.FAILED, 
                context.getString(R.string.diagnostics_speed_test_fallback),
                null,
                null
            )
            return
        }
        
        // Set the test server from AdSettings
        DiagnosticsSpeedTestConfig.setTestServerFromServerList(testServer.trim().takeIf { it.isNotEmpty() })
        
        // Clear previous results for single protocol mode
        protocolResults.clear()
        cancelDelayedClear()
        checkId++
        val localCheckId = checkId
        // Detaches the previous reporter so late messages from an older check stop updating the
        // view.
        progressReporter?.callback = null
        progressMode = DiagnosticsProgressMode.SINGLE_PROTOCOL
        
        // Create progress reporter for this check (single protocol mode)
        val reporter = DiagnosticsProgressReporter(
            mode = DiagnosticsProgressMode.SINGLE_PROTOCOL,
            callback = { _, message ->
                if (isViewAttached() && localCheckId == checkId) {
                    view.showProtocolResult(
                        protocol,
                        VpnProtocolChecker.ProtocolCheckStatus.TESTING,
                        message,
                        null,
                        null
                    )
                }
            }
        )
        progressReporter = reporter
        
        val checkConfig = DiagnosticsProgressCheckConfig(reporter, DiagnosticsProgressMode.SINGLE_PROTOCOL, 0)
        
        // Cancel any previous check
        currentProtocolChecker?.cancelCheck()
        checking = true
        // In single mode currentProtocol stays null, so the view shows checking without naming a
        // protocol.
        currentProtocol = null
        updateView()
        
        // Create new protocol checker with speed test listener
        currentProtocolChecker = VpnProtocolChecker(context, repository, adSettings, settingPreferences, speedTestListener)
        
        currentProtocolChecker?.checkProtocol(protocol, null, checkConfig) { detailedStatus, status, message ->
            if (localCheckId == checkId) {
                var score: Float? = null
                if (detailedStatus != null) {
                    protocolResults[protocol] = detailedStatus
                    score = ProtocolRatingCalculator.calculateScore(protocol, detailedStatus, protocolResults.toMap())
                }
                if (isViewAttached()) {
                    view.showProtocolResult(protocol, status, message, detailedStatus, score)
                }
                checking = false
                currentProtocol = null
                updateView()
                // The shown result is wiped 500 ms after completion unless another check or a stop
                // cancels the clear first.
                scheduleDelayedClear()
            }
        }
    }

    /**
     * Checks all three protocols with one checker; each completion callback counts toward three,
     * and the third triggers the recommendation and the optional auto selection.
     */
    override fun onCheckAllProtocolsClicked() {
        if (!isViewAttached()) return
        
        val adSettings = settingPreferences.getAdSettings()
        if (adSettings == null) {
            Log.e(TAG, "onCheckAllProtocolsClicked: AdSettings not loaded")
            // Unlike the single-protocol path, missing settings only turn off the active indicator
            // and reset checking, and no per-protocol result is shown.
            view.setDiagnosticsActive(false)
            checking = false
            currentProtocol = null
            updateView()
            return
        }
        
        // Validate test_server is configured
        val testServer = adSettings.testServer
        if (testServer.isNullOrBlank()) {
            Log.e(TAG, "onCheckAllProtocolsClicked: test_server not configured")
            view.setDiagnosticsActive(false)
            checking = false
            currentProtocol = null
            updateView()
            return
        }
        
        // Set the test server from AdSettings
        DiagnosticsSpeedTestConfig.setTestServerFromServerList(testServer.trim().takeIf { it.isNotEmpty() })
        
        // Clear previous results
        protocolResults.clear()
        view.setDiagnosticsActive(true)
        checking = true
        currentProtocol = null
        updateView()
        cancelDelayedClear()
        checkId++
        val localCheckId = checkId
        progressReporter?.callback = null
        progressMode = DiagnosticsProgressMode.ALL_THREE_PROTOCOLS
        
        // Create progress reporter for all three protocols
        val reporter = DiagnosticsProgressReporter(
            mode = DiagnosticsProgressMode.ALL_THREE_PROTOCOLS,
            callback = { protocol, message ->
                if (isViewAttached() && localCheckId == checkId && protocol != null) {
                    currentProtocol = protocol
                    updateView()
                    view.showProtocolResult(
                        protocol,
                        VpnProtocolChecker.ProtocolCheckStatus.TESTING,
                        message,
                        null,
                        null
                    )
                }
            }
        )
        progressReporter = reporter
        
        val checkConfig = DiagnosticsProgressCheckConfig(reporter, DiagnosticsProgressMode.ALL_THREE_PROTOCOLS, 0)
        
        // Cancel any previous check
        currentProtocolChecker?.cancelCheck()
        
        // Captured by the callback below and counts finished protocols for this run only.
        var completed = 0
        
        // Create protocol checker with test server listener
        val checker = VpnProtocolChecker(
            context,
            repository,
            adSettings,
            settingPreferences,
            speedTestListener
        )
        currentProtocolChecker = checker
        checker.progressCallback = { protocol, detailedStatus, status, message ->
            if (localCheckId == checkId) {
                val isFailure = status == VpnProtocolChecker.ProtocolCheckStatus.FAILED
                val score: Float? = if (detailedStatus != null) {
                    protocolResults[protocol] = detailedStatus
                    ProtocolRatingCalculator.calculateScore(protocol, detailedStatus, protocolResults.toMap())
                } else if (isFailure) {
                    // For failures without detailed status, create a failed status
                    val failedStatus = VpnProtocolChecker.DetailedStatus(
                        "FAILED",
                        "Not checked",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                    protocolResults[protocol] = failedStatus
                    ProtocolRatingCalculator.calculateScore(protocol, failedStatus, protocolResults.toMap())
                } else {
                    null
                }
                
                if (isViewAttached()) {
                    // When the status is neither detailed nor FAILED, protocolResults may hold no
                    // entry, and the view then receives null details and a null score.
                    view.showProtocolResult(protocol, status, message, protocolResults[protocol], score)
                }
                
                completed++
                checking = completed < 3
                currentProtocol = null
                updateView()
                
                if (completed >= 3) {
                    checking = false
                    currentProtocol = null
                    updateView()
                    
                    // Generate recommendation using the rating calculator with per-protocol details
                    val recommendation = ProtocolRatingCalculator.calculateRecommendation(protocolResults.toMap())
                    if (recommendation != null && isViewAttached()) {
                        view.showProtocolRecommendation(recommendation)
                    }
                    if (isViewAttached()) {
                        view.setDiagnosticsActive(false)
                    }
                    
                    // Schedule delayed clear after 500ms
                    scheduleDelayedClear()
                    
                    // Auto mode selects from the cache's best protocol, not directly from
                    // protocolResults, then saves its id and shows its display name.
                    if (isViewAttached() &&
                        settingPreferences.prefs.getBoolean("key_diagnostics_auto_mode", false)
                    ) {
                        val best = cache.getBestProtocol()
                        if (best != null) {
                            settingPreferences.saveSelectedProtocol(best.id)
                            // The when has no else branch and covers the three Protocol constants,
                            // the same mapping used in setVerboseLogging.
                            val protocolName = when (best) {
                                Protocol.OPENVPN -> "OpenVPN"
                                Protocol.SHADOWSOCKS -> "Shadowsocks"
                                Protocol.WIREGUARD -> "WireGuard"
                            }
                            view.showSelectedProtocol(protocolName)
                        }
                    }
                }
            }
        }
        
        // Start checking all protocols with progress config
        checker.checkAllProtocols(0, checkConfig)
    }
    
    /**
     * Schedules a delayed clear operation after 500ms
     */
    private fun scheduleDelayedClear() {
        // Removing any earlier task first keeps at most one clear pending.
        cancelDelayedClear()
        
        delayedTask = ClearRunnable()
        // delayedTask was assigned on the line above.
        handler.postDelayed(delayedTask!!, 500L)
    }
    
    /**
     * Runnable for the delayed clear of protocol results
     */
    private inner class ClearRunnable : Runnable {
        override fun run() {
            // If the view has detached by the time the task runs, the clear is skipped.
            if (!isViewAttached()) return
            
            // Clear all result status views completely
            view.clearProtocolResults()
            
            // Clear recommendation but keep the selected protocol display
            view.showProtocolRecommendation(null)
        }
    }
    
    /**
     * Cancels any scheduled delayed clear operation
     */
    private fun cancelDelayedClear() {
        delayedTask?.let {
            handler.removeCallbacks(it)
        }
        // Nulled even when nothing was pending, so a later cancel has nothing left to remove.
        delayedTask = null
    }

    override fun runDiagnosticTest(action: DiagnosticTest) {
        // Only stores the listener; no test starts here.
        speedTestListener = action
    }

    override fun startDiagnostics() {
        if (!isViewAttached()) return
        view.hideRecommendation() // Hide recommendation when starting fresh diagnostics
    }

    override fun setVerboseLogging(enabled: Boolean) {
        if (!isViewAttached()) return
        // Writes the same key_diagnostics_auto_mode flag that the all-protocols completion reads.
        settingPreferences.prefs.edit().putBoolean("key_diagnostics_auto_mode", enabled).apply()
        view.setAutoModeChecked(enabled)
        // When the flag is enabled, the cached best protocol is saved and shown, or an unknown
        // label is shown if there is none; when it is disabled, the label is cleared.
        if (enabled) {
            val best = cache.getBestProtocol()
            if (best != null) {
                settingPreferences.saveSelectedProtocol(best.id)
                val name = when (best) {
                    Protocol.OPENVPN -> "OpenVPN"
                    Protocol.SHADOWSOCKS -> "Shadowsocks"
                    Protocol.WIREGUARD -> "WireGuard"
                }
                view.setSelectedProtocolLabel(name)
            } else {
                view.setSelectedProtocolLabel(context.getString(R.string.diagnostics_auto_label_unknown))
            }
        } else {
            view.setSelectedProtocolLabel(null)
        }
    }

    /**
     * Incrementing checkId first makes any callback that is already queued a no-op before state is
     * reset below.
     */
    override fun stopDiagnostics() {
        // Increment checkId to invalidate any in-flight callbacks
        checkId++
        
        // Cancel any pending delayed clear operation
        cancelDelayedClear()
        
        // Clear progress reporter callback to prevent updates to destroyed views
        progressReporter?.callback = null
        progressReporter = null
        
        // Reset state
        checking = false
        currentProtocol = null
        protocolResults.clear()
        
        if (isViewAttached()) {
            view.onDiagnosticsReset()
            // Hide the "Active" indicator
            view.setProtocolChecking(false, null)
            view.refreshProtocolStatuses()
        }
        
        // Cancel any ongoing checks
        currentProtocolChecker?.cancelCheck()
        currentProtocolChecker = null
        checkJob?.cancel()
        checkJob = null
        // The CompositeDisposable stays disposed afterwards, so this presenter instance cannot
        // reuse it.
        disposables.dispose()
    }

    override fun onCheckServicesClicked() {
        if (!isViewAttached()) return
        // Cancels an earlier service run so two loops never append to the same list.
        checkJob?.cancel()
        // This flow drives fragment widgets directly, so it does nothing unless the view is a
        // VpnDiagnosticsFragment.
        val frag = view as? VpnDiagnosticsFragment ?: return
        frag.btnCheckServices.isEnabled = false
        frag.btnCheckServices.text = frag.getString(R.string.diagnostics_checking)
        // Reset services UI
        frag.servicesResults.clear()
        frag.layoutServicesList.visibility = View.VISIBLE
        frag.tvServicesSummary.visibility = View.GONE
        frag.btnShowAllServices.visibility = View.GONE

        val services = serviceChecker.getServicesList()
        var checkedCount = 0
        var failedCount = 0

        // Services are checked one after another on the main dispatcher, and each result is added
        // as it arrives; for example, 5 services with 2 unavailable end with
        // showServicesSummary(5, 2).
        checkJob = CoroutineScope(Dispatchers.Main).launch {
            for (service in services) {
                val available = serviceChecker.checkService(service)
                checkedCount++
                if (!available) failedCount++
                frag.addServiceResult(service, available)
            }
            frag.showServicesSummary(checkedCount, failedCount)
        }
    }

    override fun attachView(view: VpnDiagnosticsView) {
        super.attachView(view)
        // A reattached view immediately receives the current checking state and protocol.
        updateView()
    }

    private fun updateView() {
        if (isViewAttached()) {
            // The view learns about progress only through this call, so every change to checking
            // or currentProtocol is followed by updateView.
            view.setProtocolChecking(checking, currentProtocol)
        }
    }

    companion object {
        private const val TAG = "VpnDiagnostics"
    }
}
