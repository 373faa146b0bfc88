/*
 * Runs a connectivity diagnostic for SplashActivity and reports the outcome through state changes
 * and UI callbacks. checkConnectionImpl resets every counter, sets PROCESSING and starts two ping
 * batches in parallel: two fixed primary URLs and the reserve URLs parsed from the constructor's
 * JSON. When the primary batch finishes, it either fetches the remote config or, with skipReserve,
 * pings the remote domains already loaded. Every path ends in evaluateResult, which waits on the
 * counters and then picks SUCCESS, FAILED_RETRYABLE, TOTAL_FAILURE or another remote-config round.
 * State changes and UI notifications are always posted to the activity's UI thread.
 */
package com.valtavo.lib.troubleshooting

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.diagnostics.ConfigFetchCallback
import app.diagnostics.DiagnosticNotifier
import com.google.gson.Gson
import com.services.RemoteConfigHelper
import com.valtavo.lib.data.pojo.ReserveUrls
import com.valtavo.lib.data.repo.Repository
import com.valtavo.lib.feature.settings.CallbackAdapter
import com.valtavo.lib.feature.splash.DiagnosticUiListener
import com.valtavo.lib.feature.splash.DismissListener
import com.valtavo.lib.feature.splash.SplashActivity
import com.valtavo.lib.feature.vpndiagnostics.ProfileSetupTask
import com.valtavo.lib.util.PingHelper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class ConnectionDiagnosticManager(
    val activity: SplashActivity,
    reserveUrlsJson: String?,
    val repository: Repository
) {

    /**
     * Volatile so that a write on one thread is seen by others without locking.
     */
    @Volatile
    var state: DiagnosticState = DiagnosticState.IDLE
    var uiListener: DiagnosticUiListener? = null
    var fragmentManager: FragmentManager? = null
    /** Processing dialog currently shown, if any. */
    var progressDialog: DialogFragment? = null
    var pendingListener: DismissListener? = null
    /** Notified on every state change. */
    var stateListener: CallbackAdapter? = null

    val gson = Gson()
    val reserveUrls: ArrayList<String> = ArrayList()
    val remoteDomains: ArrayList<String> = ArrayList()
    /**
     * Any entry makes evaluateResult report SUCCESS; this class only clears it and checks whether
     * it is empty.
     */
    val results: LinkedHashMap<String, Long> = LinkedHashMap()
    /**
     * primaryTotal is set to reserveUrls.size, and evaluateResult treats the reserve batch as done
     * once attemptsDone reaches it; no method here increments attemptsDone.
     */
    var attemptsDone = 0
    var primaryTotal = 0
    /**
     * reserveDone, reserveTotal and reserveActive hold back evaluateResult until the remote-domain
     * batch is done; while reserveActive is false they do not hold it back.
     */
    var reserveDone = 0
    var reserveTotal = 0
    var reserveActive = false
    /**
     * Set when any primary ping reports 1 to 998 ms, and it decides between the failure states and
     * a further remote-config round.
     */
    var slowPing = false
    /**
     * Blocks fetchRemoteConfig from starting a second fetch, and evaluateResult waits while it is
     * true.
     */
    var remoteConfigPending = false
    var resultCode = -1
    /**
     * The single thread runs queued RetryTasks one after another, and running marks a retry in
     * progress.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    val running = AtomicBoolean(false)
    /**
     * Set from the retry dialog, it turns the next empty outcome into TOTAL_FAILURE instead of
     * FAILED_RETRYABLE; SUCCESS clears it.
     */
    var retryAllowed = false
    /**
     * When true the remote config is never fetched, so remoteDomains keeps whatever an earlier
     * fetch left.
     */
    var skipReserve = false
    var remoteDone = 0
    var remoteCount = 0

    init {
        reserveUrls.clear()
        parseReserveUrls(reserveUrlsJson, reserveUrls)
    }

    fun checkConnectionImpl() {
        val primaryUrls = listOf(
            "https://google.com",
            "https://googleapis.com",
        )
        val helper = PingHelper()
        results.clear()
        setState(DiagnosticState.PROCESSING)
        attemptsDone = 0
        // This takes the reserve list size, not primaryUrls.size; totalPrimary below counts the
        // primary URLs.
        primaryTotal = reserveUrls.size
        reserveDone = 0
        reserveTotal = 0
        reserveActive = false
        remoteConfigPending = false
        slowPing = false
        resultCode = -1
        remoteDone = 0
        remoteCount = 0
        // Both callbacks share this counter, and whichever one brings it to totalPrimary (2)
        // starts the next phase exactly once.
        var pingCount = 0
        val totalPrimary = primaryUrls.size
        
        // Phase 1: Primary ping
        PingHelper.pingUrls(primaryUrls, object : PingHelper.PingListener {
            override fun onPingSuccess(time: Long, target: String) {
                pingCount++
                if (time > 0L && time < 999L) {
                    slowPing = true
                }
                if (pingCount == totalPrimary) {
                    val code = if (slowPing) 1 else 0
                    val domains = remoteDomains
                    resultCode = code
                    // skipReserve pings the remote domains for real (false); otherwise the config
                    // is fetched and its domains count as done without pinging (true).
                    if (skipReserve) {
                        if (domains.isNotEmpty()) {
                            reserveTotal = domains.size
                            reserveActive = true
                            pingRemoteDomains(helper, false)
                        } else {
                            reserveTotal = 0
                            reserveActive = false
                            evaluateResult()
                        }
                    } else {
                        fetchRemoteConfig { pingRemoteDomains(helper, true) }
                    }
                }
            }

            override fun onPingError(target: String, errorMessage: String) {
                // Errors count toward totalPrimary just like successes, so the phase moves on even
                // when both URLs fail, and resultCode becomes 0 if the last reply is an error.
                pingCount++
                if (pingCount == totalPrimary) {
                    resultCode = 0
                    if (skipReserve) {
                        if (remoteDomains.isNotEmpty()) {
                            reserveTotal = remoteDomains.size
                            reserveActive = true
                            pingRemoteDomains(helper, false)
                        } else {
                            reserveTotal = 0
                            reserveActive = false
                            evaluateResult()
                        }
                    } else {
                        fetchRemoteConfig { pingRemoteDomains(helper, true) }
                    }
                }
            }
        })

        // Reserve pings run at the same time as the primary ones, and their listener receives this
        // manager.
        if (reserveUrls.isNotEmpty()) {
            PingHelper.pingUrls(reserveUrls, ReserveCheckListener(this))

        }  else {
            // With no reserve URLs, primaryDone is true at once. evaluateResult runs here only
            // when skipReserve is false, no remote domains are loaded, the primary pings have
            // answered and no fetch is pending; otherwise the primary callbacks lead to it later.
            primaryTotal = 0
            if (!skipReserve && remoteDomains.isEmpty() && resultCode != -1 && !remoteConfigPending) {
                evaluateResult()
            }
        }
    }

    fun pingRemoteDomains(helper: PingHelper, fromKotlinListener: Boolean) {
        val domains = remoteDomains
        // An empty domain list ends the remote phase at once with reserveActive false.
        if (domains.isEmpty()) {
            reserveTotal = 0
            reserveActive = false
            evaluateResult()
            return
        }
        // reserveActive is not changed here, so evaluateResult sees reserveDone equal to
        // reserveTotal (for example 4 of 4) and the reserve batch counts as complete.
        if (fromKotlinListener) {
            // Count every remote domain as done without pinging it
            val total = domains.size
            reserveDone = total
            reserveTotal = total
            remoteCount = total
            for (domainUrl in domains) {
            }
            evaluateResult()
        } else {
            // Real pings are tracked by RemoteDomainPingListener, which receives this manager.
            val listener = RemoteDomainPingListener(this)
            PingHelper.pingUrls(domains, listener)
        }
    }

    fun evaluateResult() {
        // Examples: primaryTotal 3 with attemptsDone 2 is not done, and reserveActive with
        // reserveDone 1 of reserveTotal 2 is not done either. Both batches must be done before an
        // outcome is chosen.
        val primaryDone = (primaryTotal == 0 || attemptsDone >= primaryTotal)
        val reserveTestsComplete = (!reserveActive || reserveTotal == 0 || reserveDone >= reserveTotal)
        if (primaryDone && reserveTestsComplete) {
            // Results give SUCCESS with true. No results and no fast ping give a failure,
            // retryable unless a retry was already allowed. A fast ping without results either
            // starts a config round or, under skipReserve, gives SUCCESS with false, and nothing
            // is decided while a fetch is pending.
            if (results.isNotEmpty()) {
                retryAllowed = false
                setState(DiagnosticState.SUCCESS)
                notifyUi(true)
            } else if (!slowPing) {
                if (retryAllowed) {
                    setState(DiagnosticState.TOTAL_FAILURE)
                    notifyUi(false)
                } else {
                    setState(DiagnosticState.FAILED_RETRYABLE)
                    notifyUi(false)
                }
            } else if (!skipReserve && !remoteConfigPending) {
                val helper = PingHelper()
                fetchRemoteConfig { pingRemoteDomains(helper, false) }
            } else if (!remoteConfigPending) {
                setState(DiagnosticState.SUCCESS)
                notifyUi(false)
            }
        } else if (!primaryDone && slowPing && results.isEmpty() && !skipReserve && !remoteConfigPending) {
            val helper = PingHelper()
            fetchRemoteConfig { pingRemoteDomains(helper, true) }
        }
    }

    fun dismissProcessingDialog() {
        try {
            // The reference is cleared even when dismiss throws, so a stale dialog is never
            // dismissed again.
            progressDialog?.dismiss()
            progressDialog = null
        } catch (e: Exception) {
            Log.e("ConnectionDiagnosticManager", "dismissProcessingDialog: failed", e)
            progressDialog = null
        }
    }

    fun isActivityAlive(): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }

    fun setState(new: DiagnosticState) {
        // Repeating PROCESSING posts the UI task again, but repeating any other state does nothing
        // and stateListener is not told.
        if (state == new) {
            if (new == DiagnosticState.PROCESSING) {
                activity.runOnUiThread(ProfileSetupTask(12, this, new))
            }
            return
        }
        val old = state
        state = new
        // The listener gets the old and new state on the UI thread, before the general UI task for
        // the same change is posted.
        stateListener?.let { listener ->
            activity.runOnUiThread(ProfileSetupTask(this, listener, old, new))
        }
        activity.runOnUiThread(ProfileSetupTask(12, this, new))
    }

    fun fetchRemoteConfig(onComplete: () -> Unit) {
        // A call made while a fetch is pending is dropped along with its onComplete, and of these
        // methods only checkConnectionImpl resets the flag to false.
        if (remoteConfigPending) return
        remoteConfigPending = true
        // The list is cleared first, so it holds only what this fetch adds.
        remoteDomains.clear()
        val helper = RemoteConfigHelper()
        helper.initRemoteConfig()
        helper.completeListener = ConfigFetchCallback(this, onComplete)
        helper.failureListener = ConfigFetchCallback(this, onComplete)
        helper.fetchConfig(activity)
    }

    fun notifyUi(success: Boolean) {
        // Without a uiListener the outcome is not delivered, though setState has already recorded
        // it.
        val listener = uiListener ?: return
        activity.runOnUiThread(DiagnosticNotifier(0, this, listener, success))
    }

    fun parseReserveUrls(json: String?, out: ArrayList<String>) {
        try {
            // Null or empty JSON, a null parse result, null urls or any exception leave out
            // unchanged.
            if (json.isNullOrEmpty()) return
            val parsed = gson.b(ReserveUrls::class.java, json)
            if (parsed != null) {
                val urls = parsed.getUrls()
                if (urls != null) {
                    out.addAll(urls)
                }
            }
        } catch (_: Exception) { }
    }

    companion object {
        /** Relaunches the splash screen after a short delay. */
        fun restartApp(manager: ConnectionDiagnosticManager) {
            val content = Intent(manager.activity, SplashActivity::class.java)
            // CLEAR_TASK with NEW_TASK drops the current task so the splash starts a new stack,
            // and it is posted on the main looper after 1000 ms.
            content.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            Handler(Looper.getMainLooper()).postDelayed(ProfileSetupTask(11, manager, content), 1000L)
        }
    }
}
