/*
 * Runs a network speed test against either one Libre server whose base URL comes from the fragment
 * arguments or a fetched Ookla server list, and shows ping, jitter, download and upload speeds on
 * a gauge and in text fields. A button click enters startTest. For Libre, startTest calls
 * tryNextServer directly; for Ookla it goes through startOoklaTest, which fetches the list first.
 * tryNextServer runs the selected helper with one shared callback. When a run fails, the callback
 * advances currentServerIndex and retries until the list is used up, then calls stopTest.
 * testRunning, serverList, currentServerIndex and testUsesLibre are shared across these methods
 * and the callbacks. Every step is written to a timestamped log panel capped at 50 lines, whose
 * expanded state is saved and restored across recreation.
 */
package com.valtavo.lib.feature.vpndiagnostics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import com.valtavo.lib.R
import com.valtavo.lib.feature.base.BaseFragment
import com.valtavo.lib.feature.naviagation.NavigationActivity
import com.valtavo.lib.feature.vpndiagnostics.SpeedTestServerFetcher.SpeedTestServer
import java.util.Locale

/**
 * All lateinit view fields are assigned in onCreateView, so no method that touches them may run
 * before the view has been inflated.
 */
class SpeedTestFragment : BaseFragment() {

     lateinit var rbOokla: RadioButton
     lateinit var rbLibre: RadioButton
     lateinit var speedometerView: SpeedometerView
     lateinit var tvPing: TextView
     lateinit var tvJitter: TextView
     lateinit var tvIpAddress: TextView
     lateinit var tvConnectionStatus: TextView
     lateinit var tvDownloadSpeed: TextView
     lateinit var tvUploadSpeed: TextView
     lateinit var tvServerName: TextView
     lateinit var tvServerSponsor: TextView
     lateinit var tvServerDistance: TextView
     lateinit var btnStartTest: Button
     lateinit var scrollSpeedTestContent: ScrollView
     lateinit var layoutLogsPanel: LinearLayout
     lateinit var btnLogsExpand: TextView
     lateinit var btnLogsCollapse: TextView
     lateinit var scrollDiagnosticLogs: ScrollView
     lateinit var tvDiagnosticLogs: TextView

     /**
      * The helpers are created once per fragment instance, so they outlive a recreated view;
      * stopTest and onDestroyView cancel both of them.
      */
     val librespeedHelper = SpeedTestHelper()
     val ooklaHelper = OoklaSpeedTestHelper()
     val ipChecker = IpCheckerHelper()
     val serverFetcher = SpeedTestServerFetcher()
     lateinit var networkInfoHelper: NetworkInfoHelper
    /**
     * Decides whether the start button starts or stops a test, and tryNextServer checks it so that
     * no new server is started after a stop.
     */
    var testRunning = false
     /**
      * Index into serverList of the server being tried; it is reset to 0 when a list is set and
      * advanced by onError.
      */
     var currentServerIndex = 0
    var serverList: List<SpeedTestServer> = emptyList()
   /**
    * Saved in onSaveInstanceState and reapplied in onViewCreated.
    */
   var logsExpanded = false
   /**
    * Holds the latest progress value passed to onProgress.
    */
   var lastErrorCode = 0
   /**
    * Records the runtime chosen at start, so tryNextServer and the speed callbacks keep using it
    * even if the radio selection changes mid-test.
    */
   private var testUsesLibre = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_speed_test, container, false)
        
        // Initialize views
        val radioGroupProtocol = view.findViewById<RadioGroup>(R.id.radioGroupProtocol)
         rbOokla = view.findViewById(R.id.rbOokla)
         rbLibre = view.findViewById(R.id.rbLibre)
         speedometerView = view.findViewById(R.id.speedometerView)
         tvPing = view.findViewById(R.id.tvPing)
         tvJitter = view.findViewById(R.id.tvJitter)
         tvIpAddress = view.findViewById(R.id.tvIpAddress)
         tvConnectionStatus = view.findViewById(R.id.tvConnectionStatus)
         tvDownloadSpeed = view.findViewById(R.id.tvDownloadSpeed)
         tvUploadSpeed = view.findViewById(R.id.tvUploadSpeed)
         tvServerName = view.findViewById(R.id.tvServerName)
         tvServerSponsor = view.findViewById(R.id.tvServerSponsor)
         tvServerDistance = view.findViewById(R.id.tvServerDistance)
         btnStartTest = view.findViewById(R.id.btnStartTest)
         scrollSpeedTestContent = view.findViewById(R.id.scrollSpeedTestContent)
         layoutLogsPanel = view.findViewById(R.id.layoutLogsPanel)
         btnLogsExpand = view.findViewById(R.id.btnLogsExpand)
         btnLogsCollapse = view.findViewById(R.id.btnLogsCollapse)
         scrollDiagnosticLogs = view.findViewById(R.id.scrollDiagnosticLogs)
         tvDiagnosticLogs = view.findViewById(R.id.tvDiagnosticLogs)
        
        // Initialize network info helper
        networkInfoHelper = NetworkInfoHelper(requireContext())
        
        // Dark speed test UI
        speedometerView.setSpeedTestDarkTheme(true)
        // The 500.0 maximum matches the 500.0 divisor used to map Libre speeds onto the arc in
        // onDownloadSpeed and onUploadSpeed.
        speedometerView.setMaxSpeed(500.0)
        
        // Librespeed is selectable only when a base URL is provided
        val hasLibreServer = getLibreBaseUrl() != null
        // Without a base URL the Libre option is disabled and dimmed, and Ookla becomes the
        // default choice.
        rbLibre.isEnabled = hasLibreServer
        rbLibre.alpha = if (hasLibreServer) 1f else 0.45f
        if (hasLibreServer) rbLibre.isChecked = true else rbOokla.isChecked = true
        
        // Initialize speed values to 0
        speedometerView.setSpeed(0.0)
        speedometerView.setSweepAngle(0.0f)
        speedometerView.invalidate()
        tvPing.text = getString(R.string.placeholder_value)
        tvJitter.text = getString(R.string.placeholder_value)
        tvIpAddress.text = getString(R.string.placeholder_value)
        tvDownloadSpeed.text = getString(R.string.placeholder_value)
        tvUploadSpeed.text = getString(R.string.placeholder_value)
        tvServerName.text = getString(R.string.placeholder_value)
        tvServerSponsor.text = getString(R.string.placeholder_value)
        tvServerDistance.text = getString(R.string.placeholder_value)
        tvIpAddress.setTextColor(requireContext().getColor(R.color.real_green))
        tvPing.setTextColor(requireContext().getColor(R.color.link_blue))
        tvJitter.setTextColor(requireContext().getColor(R.color.link_blue))
        // appendLog treats this placeholder like empty text, so the first real log line replaces
        // it instead of being appended after it.
        tvDiagnosticLogs.text = getString(R.string.txt_cant_get_log)
        
        // Display network info
        try {
            val networkInfo = networkInfoHelper.getNetworkInfo()
            // When a Wi-Fi name is present, it is appended in parentheses to the connection type.
            var connectionStatus = networkInfo.connectionType
            networkInfo.wifiName?.let { 
                connectionStatus += " ($it)"
            }
            tvConnectionStatus.text = connectionStatus
            tvServerSponsor.text = networkInfo.wifiName ?: networkInfo.connectionType
            appendLog("Connection: $connectionStatus")
        } catch (e: Exception) {
            android.util.Log.e("SpeedTestFragment", "Error getting network info", e)
            tvConnectionStatus.text = "Unknown"
            appendLog("Error getting network info: ${e.message}")
        }
        
        appendLog("Checking IP address...")
        ipChecker.fetchIpAddress(object : IpCheckerHelper.IpCheckCallback {
            // An error takes priority over an IP. If both are null, the placeholder is shown and
            // the text colour stays as set earlier.
            override fun onIpFetched(ip: String?, error: String?) {
                activity?.apply {
                    if (error != null) {
                        appendLog("IP check error: $error")
                        tvIpAddress.text = getString(R.string.placeholder_value)
                        tvIpAddress.setTextColor(getColor(R.color.real_red))
                    } else if (ip != null) {
                        tvIpAddress.text = ip
                        tvIpAddress.setTextColor(getColor(R.color.real_green))
                        appendLog("IP address: $ip")
                    } else {
                        tvIpAddress.text = getString(R.string.placeholder_value)
                        appendLog("IP address: Unknown")
                    }
                }
            }
        })

        // Applies the default collapsed layout; onViewCreated runs afterwards and overrides it
        // with any saved state.
        setLogsExpanded(logsExpanded)
        
        // Start test button
        btnStartTest.setOnClickListener {
            // The same button acts as start and stop, depending on testRunning.
            if (testRunning) {
                stopTest()
            } else {
                startTest()
            }
        }
        
        // Diagnostic logs expand/collapse toggle (click on header to expand / minimize)
        btnLogsExpand.setOnClickListener { setLogsExpanded(true) }
        btnLogsCollapse.setOnClickListener { setLogsExpanded(false) }
        
        return view
    }

     /**
      * The timestamp is taken on the calling thread, while the text update is posted to the UI
      * thread. The log keeps the newest 50 lines, so a 51st line pushes out the oldest. If the
      * fragment has no activity, the message is dropped.
      */
     fun appendLog(message: String) {
        val timestamp = java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.getDefault())
            .format(java.util.Date(System.currentTimeMillis()))
        val line = "[$timestamp] $message"
        activity?.runOnUiThread {
            val current = tvDiagnosticLogs.text?.toString()?.trim() ?: ""
            val lines = if (current.isEmpty() || current == getString(R.string.txt_cant_get_log)) {
                listOf(line)
            } else {
                (current.lines() + line).takeLast(50)
            }
            tvDiagnosticLogs.text = lines.joinToString("\n")
            // Posting the scroll defers it until the new text has been laid out, so the view
            // scrolls to the real bottom.
            scrollDiagnosticLogs.post { scrollDiagnosticLogs.fullScroll(ScrollView.FOCUS_DOWN) }
        }
    }

     /**
      * When expanded, the content and log panel weights are set to 3 and 1, so they share the
      * weighted space 3:1; when collapsed, the log panel wraps its header and the content takes
      * the rest. Zero heights with weights let the weights decide the sizes.
      */
     fun setLogsExpanded(expanded: Boolean) {
        logsExpanded = expanded
        // These casts require both views to sit in a LinearLayout; any other parent throws
        // ClassCastException.
        val topParams = scrollSpeedTestContent.layoutParams as LinearLayout.LayoutParams
        val logsParams = layoutLogsPanel.layoutParams as LinearLayout.LayoutParams
        if (expanded) {
            topParams.weight = 3f
            logsParams.weight = 1f
            logsParams.height = 0
            scrollDiagnosticLogs.visibility = View.VISIBLE
            btnLogsExpand.visibility = View.GONE
            btnLogsCollapse.visibility = View.VISIBLE
            val logsContentParams = scrollDiagnosticLogs.layoutParams as LinearLayout.LayoutParams
            logsContentParams.height = 0
            logsContentParams.weight = 1f
            // Reassigning layoutParams makes the changed height and weight take effect.
            scrollDiagnosticLogs.layoutParams = logsContentParams
        } else {
            topParams.weight = 1f
            logsParams.weight = 0f
            logsParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            scrollDiagnosticLogs.visibility = View.GONE
            btnLogsExpand.visibility = View.VISIBLE
            btnLogsCollapse.visibility = View.GONE
        }
        scrollSpeedTestContent.layoutParams = topParams
        layoutLogsPanel.layoutParams = logsParams
        layoutLogsPanel.requestLayout()
    }

     fun isLibreSelected(): Boolean = rbLibre.isChecked

     /**
      * Returns null when the argument is missing or contains only whitespace; otherwise it returns
      * the trimmed URL.
      */
     fun getLibreBaseUrl(): String? =
        arguments?.getString(ARG_LIBRESPEED_BASE_URL)?.trim()?.takeIf { it.isNotEmpty() }

     fun startTest() {
        // State and the button label are switched before the runtime is chosen, so a fast failure
        // path can still reach stopTest and reset them.
        testRunning = true
        btnStartTest.text = getString(R.string.stop_test)
        btnStartTest.isEnabled = true

        // Reset values
        speedometerView.setSpeed(0.0)
        speedometerView.setSweepAngle(0.0f)
        speedometerView.invalidate()
        tvPing.text = getString(R.string.placeholder_value)
        tvJitter.text = getString(R.string.placeholder_value)

        val useLibre = isLibreSelected()
        testUsesLibre = useLibre
        val serverBaseUrl = getLibreBaseUrl()
        appendLog("Starting speed test (${if (useLibre) "Libre" else "Ookla"})...")

        if (useLibre) {
            if (serverBaseUrl != null) {
                appendLog("Using predefined Libre selected server")
                // Wraps the base URL in a one-entry server list, so Libre uses the same retry path
                // as Ookla; after one failure the index becomes 1, equal to the size, and the test
                // stops.
                serverList = listOf(
                    SpeedTestServer(
                        url = serverBaseUrl,
                        cc = "",
                        lat = "",
                        lon = "",
                        sponsor = "Predefined",
                        name = "Predefined",
                        host = "",
                        distance = 0.0
                    )
                )
                currentServerIndex = 0
                tryNextServer()
            } else {
                // Reached only when the Libre radio is checked while getLibreBaseUrl returns null.
                appendLog("Libre selected but predefined URL is empty; switching to Ookla")
                // The radio button is switched too, and tryNextServer and the speed callbacks
                // use the runtime chosen here.
                rbOokla.isChecked = true
                testUsesLibre = false
                startOoklaTest()
            }
        } else {
            startOoklaTest()
        }
    }

     /**
      * The fetch result is posted back to the UI thread before any views or the shared list are
      * touched. The first server's details are shown at once, and a null or empty list ends the
      * test with an alert.
      */
     fun startOoklaTest() {
        appendLog("Fetching Ookla server list...")

        activity?.runOnUiThread {
            serverFetcher.fetchServers { servers, error ->
                activity?.runOnUiThread {
                    if (servers != null && servers.isNotEmpty()) {
                        serverList = servers
                        currentServerIndex = 0
                        appendLog("Ookla server list fetched")

                        val firstServer = servers[0]
                        appendLog("Server ping: -- ms")
                        tvServerName.text = firstServer.name
                        tvServerSponsor.text = if (firstServer.host.isNotEmpty())
                            "${firstServer.sponsor} (${firstServer.host})"
                        else
                            firstServer.sponsor
                        tvServerDistance.text = String.format(Locale.getDefault(), "%.2f km", firstServer.distance)

                        tryNextServer()
                    } else {
                        val detail = error ?: "empty list"
                        appendLog("Ookla server list error: $detail")
                        showInlineAlert("Unable to load test server")
                        stopTest()
                    }
                }
            }
        }
    }

     fun stopTest() {
        // Returning early when no test is running lets the error, exhaustion and pause paths all
        // call this without logging a second stop.
        if (!testRunning) return
        testRunning = false
        // Both helpers are cancelled whichever runtime was used.
        librespeedHelper.cancel()
        ooklaHelper.cancel()

        btnStartTest.text = getString(R.string.start_test)
        btnStartTest.isEnabled = true
        speedometerView.setSpeed(0.0)
        speedometerView.setSweepAngle(0.0f)
        speedometerView.invalidate()
        appendLog("Speed test stopped")
    }

     /**
      * The end-of-list check runs before the testRunning check; stopTest itself does nothing when
      * no test is running.
      */
     fun tryNextServer() {
        if (currentServerIndex >= serverList.size) {
            appendLog("No more servers to try")
            stopTest()
            return
        }

        // Don't try next server if test was stopped/cancelled
        if (!testRunning) {
            return
        }

        // Double-check index bounds (defensive programming)
        if (currentServerIndex >= serverList.size) {
            android.util.Log.e("SpeedTestFragment", "tryNextServer: index out of bounds")
            stopTest()
            return
        }

        val server = serverList[currentServerIndex]
        val currentUrl = server.url
        // Shown 1-based, for example "Trying server 2/5".
        appendLog("Trying server ${currentServerIndex + 1}/${serverList.size}: ${server.name ?: currentUrl}")

        // Update UI with server info (safely)
        activity?.runOnUiThread {
            tvServerName.text = server.name ?: "Unknown"
            tvServerSponsor.text = if (server.host.isNotEmpty())
                "${server.sponsor} (${server.host})"
            else
                server.sponsor
            tvServerDistance.text = String.format(Locale.getDefault(), "%.2f km", server.distance)
        }

        val callback = object : SpeedTestHelper.SpeedTestCallback {
            override fun onProgress(progress: Int, total: Int) {
                lastErrorCode = progress
                activity?.runOnUiThread {
                    appendLog("Test progress: $progress/$total")
                    // Blend download (0-50) and upload (50-100) into one arc: final value = total/2
                    val arcProgress = if (total == 200) {
                        when {
                            progress <= 100 -> progress / 2
                            else -> 50 + (progress - 100) / 2
                        }
                    } else {
                        if (total > 0) progress * 100 / total else progress / 4
                    }
                    val sweepAngle = (arcProgress.toFloat() / 100f) * 180f
                    // The gauge reading here is the raw progress value, not a speed.
                    speedometerView.setSpeed(progress.toDouble())
                    speedometerView.setSweepAngle(sweepAngle)
                    speedometerView.invalidate()
                }
            }

            override fun onPing(ping: Double) {
                activity?.runOnUiThread {
                    appendLog("Ping: ${formatSpeed(ping)} ms")
                    tvPing.text = "${formatSpeed(ping)} ms"
                }
            }

            override fun onJitter(jitter: Double) {
                activity?.runOnUiThread {
                    appendLog("Jitter: ${formatSpeed(jitter)} ms")
                    tvJitter.text = "${formatSpeed(jitter)} ms"
                }
            }

            override fun onDownloadSpeed(speed: Double) {
                activity?.runOnUiThread {
                    appendLog("Download: ${formatSpeed(speed)} Mbps")
                    speedometerView.setSpeed(speed)
                    // For Libre, the download speed fills the first half of the arc: 250 Mbps
                    // gives 25, a sweep of 45°, and any speed of 500 Mbps or more is capped at 50
                    // (90°). For Ookla, the arc jumps straight to 50.
                    val arcProgress = if (testUsesLibre) (speed / 500.0 * 50).toInt().coerceIn(0, 50) else 50
                    val sweepAngle = (arcProgress.toFloat() / 100f) * 180f
                    // The animator drives the "sweepAngle" property from its current value over
                    // 300 ms through the view's setSweepAngle.
                    val animator = android.animation.ObjectAnimator.ofFloat(
                        speedometerView,
                        "sweepAngle",
                        speedometerView.sweepAngle,
                        sweepAngle
                    ).apply { duration = 300 }
                    animator.start()
                    tvDownloadSpeed.text = "${formatSpeed(speed)} Mbps"
                }
            }

            override fun onUploadSpeed(speed: Double) {
                activity?.runOnUiThread {
                    appendLog("Upload: ${formatSpeed(speed)} Mbps")
                    speedometerView.setSpeed(speed)
                    // Upload fills the second half: for Libre, 100 Mbps gives 50 + 10 = 60, a
                    // sweep of 108°; for Ookla, the arc goes to 100 (180°).
                    val arcProgress = if (testUsesLibre) 50 + (speed / 500.0 * 50).toInt().coerceIn(0, 50) else 100
                    val sweepAngle = (arcProgress.toFloat() / 100f) * 180f
                    val animator = android.animation.ObjectAnimator.ofFloat(
                        speedometerView,
                        "sweepAngle",
                        speedometerView.sweepAngle,
                        sweepAngle
                    ).apply { duration = 300 }
                    animator.start()
                    tvUploadSpeed.text = "${formatSpeed(speed)} Mbps"
                }
            }

            override fun onError(error: String) {
                // Don't log error if test was cancelled/stopped
                val isCancellation = error.contains("cancelled", ignoreCase = true) ||
                                    error.contains("StandaloneCoroutine", ignoreCase = true)
                
                if (isCancellation) {
                    // Test was intentionally stopped, don't log or try next server
                    return
                }
                
                // No more servers to try
                if (currentServerIndex >= serverList.size) {
                    stopTest()
                    return
                }
                
                val server = serverList[currentServerIndex]
                android.util.Log.e("SpeedTestFragment", "onError: ${server.name} ${server.url} $error")
                activity?.runOnUiThread {
                    appendLog("Error: $error")
                    // Error occurred, try next server (only if test was running)
                    // tryNextServer() will check if test is stopped before proceeding
                    currentServerIndex++
                    tryNextServer()
                }
            }
        }

        // Use selected runtime: Libre (url) or Ookla
        if (testUsesLibre) {
            librespeedHelper.runTest(currentUrl, callback)
        } else {
            ooklaHelper.runFullTest(currentUrl, callback, server.host)
        }
    }

     /**
      * Every branch formats to two decimals in the default locale, so 3.14159 becomes "3.14", or
      * "3,14" where a comma is the decimal separator.
      */
     fun formatSpeed(value: Double): String {
        return if (value < 1.0) {
            String.format(Locale.getDefault(), "%.2f", value)
        } else if (value < 10.0) {
            String.format(Locale.getDefault(), "%.2f", value)
        } else {
            String.format(Locale.getDefault(), "%.2f", value)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels both helpers when the view is torn down, even when no test is running.
        librespeedHelper.cancel()
        ooklaHelper.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Stops a running test when the fragment is paused, so it does not continue in the
        // background.
        if (testRunning) {
            stopTest()
        }
        // Hide the custom toolbar when leaving this fragment
        (activity as? NavigationActivity)?.setToolbarWithBackButtonVisibility(false)
    }

    override fun onResume() {
        super.onResume()
        // Show the custom toolbar when entering this fragment
        (activity as? NavigationActivity)?.setToolbarWithBackButtonVisibility(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the log panel state is saved; test results are not.
        outState.putBoolean(EXTRA_LOGS_EXPANDED, logsExpanded)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has applied the default state, so a saved value replaces it.
        savedInstanceState?.let {
            if (it.containsKey(EXTRA_LOGS_EXPANDED)) {
                setLogsExpanded(it.getBoolean(EXTRA_LOGS_EXPANDED, false))
            }
        }
    }

    companion object {
        /**
         * Argument key read by getLibreBaseUrl; callers put the Libre base URL under it in the
         * fragment arguments.
         */
        const val ARG_LIBRESPEED_BASE_URL = "librespeed_base_url"
        const val EXTRA_LOGS_EXPANDED = "speed_test_logs_expanded"
    }

}
