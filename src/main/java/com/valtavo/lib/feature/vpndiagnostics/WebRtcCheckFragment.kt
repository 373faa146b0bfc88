/*
 * Runs a WebRTC leak check. startTest resets state, asks IpCheckerHelper for the public IP and
 * loads an inline page whose JavaScript gathers ICE candidates and reports them through the
 * AndroidBridge interface. Bridge messages and the IP callback both go through mainHandler before
 * they reach the fragment. analyzeIps later reads the collected strings in results and compares
 * candidate IPv4 addresses with the public ones to build the text that showResult displays. The
 * resultPosted and testRunning flags let showResult apply once per test, and the three
 * FragmentTask callbacks are cancelled whenever a result or status is shown or the view is
 * destroyed.
 */
package com.valtavo.lib.feature.vpndiagnostics

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.valtavo.lib.App
import com.valtavo.lib.R
import com.valtavo.lib.feature.base.BaseFragment
import com.valtavo.lib.feature.naviagation.NavigationActivity
import java.util.ArrayList
import java.util.Collections
import java.util.regex.Pattern

class WebRtcCheckFragment : BaseFragment() {

    private lateinit var webView: WebView
    private lateinit var btnCheck: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var checkingLayout: LinearLayout
    private lateinit var resultLayout: LinearLayout
    private lateinit var statusIcon: ImageView
    private lateinit var publicIpView: TextView
    private lateinit var localIpView: TextView
    private lateinit var leakView: TextView
    private lateinit var leakedIpsView: TextView
    private lateinit var leakStatusView: TextView
    private lateinit var summaryView: TextView

    /**
     * Public so StartTestIpCallback can post onto the main thread; showResult and showStatus also
     * apply their UI changes through it.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    private val ipChecker = IpCheckerHelper()
    /**
     * Wrapped with Collections.synchronizedList; iterating it still needs its lock held, which
     * analyzeIps does.
     */
    private val results = Collections.synchronizedList(ArrayList<String>())
    private var lastMessage: String? = null
    private var resultPosted = false
    private var testRunning = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_webrtc_check, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnCheck = view.findViewById(R.id.btnCheck)
        progressBar = view.findViewById(R.id.progressBar)
        webView = view.findViewById(R.id.webView)
        checkingLayout = view.findViewById(R.id.checkingLayout)
        resultLayout = view.findViewById(R.id.resultLayout)
        statusIcon = view.findViewById(R.id.statusIcon)
        publicIpView = view.findViewById(R.id.publicIpView)
        localIpView = view.findViewById(R.id.localIpView)
        leakView = view.findViewById(R.id.leakView)
        leakedIpsView = view.findViewById(R.id.leakedIpsView)
        leakStatusView = view.findViewById(R.id.leakStatusView)
        summaryView = view.findViewById(R.id.summaryView)

        // JavaScript must be on for the inline probe page to run, and the interface name must
        // match the AndroidBridge object the page calls.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(JsBridge(), "AndroidBridge")

        updateCheckButton()
        btnCheck.setOnClickListener { startTest() }
    }

    override fun onResume() {
        super.onResume()
        // While a test runs and App.isTestIjazah is false, the turn_off_now message is shown and
        // setScreenActive(true) is skipped; an idle screen re-reads the button state instead.
        if (!App.isTestIjazah && testRunning) {
            val testIpMsg = getString(R.string.turn_off_now)
            showStatus(testIpMsg)
            return
        } else if (!testRunning) {
            updateCheckButton()
        }
        (activity as? NavigationActivity)?.setScreenActive(true)
    }

    override fun onPause() {
        super.onPause()
        (activity as? NavigationActivity)?.setScreenActive(false)
    }

    override fun onDestroyView() {
        // Pending FragmentTask callbacks are dropped so none runs after the view is gone.
        mainHandler.removeCallbacks(timeoutTask)
        mainHandler.removeCallbacks(stallTask)
        mainHandler.removeCallbacks(finishTask)
        // The WebView is looked up through view rather than the lateinit field, so nothing happens
        // without a view; it is stopped, blanked and detached before destroy.
        view?.findViewById<WebView>(R.id.webView)?.let { wv ->
            wv.stopLoading()
            wv.loadUrl("about:blank")
            (wv.parent as? ViewGroup)?.removeView(wv)
            wv.destroy()
        }
        super.onDestroyView()
    }

    private fun updateCheckButton() {
        // Leaves the button alone during a test; otherwise it is enabled only when
        // App.isTestIjazah is true, and half-transparent when it is false.
        if (!isAdded || testRunning) return
        val enabled = App.isTestIjazah
        btnCheck.isEnabled = enabled
        btnCheck.alpha = if (enabled) 1f else 0.5f
    }

    // Begins a WebRTC leak check; the public IP lookup reports back through StartTestIpCallback.
    private fun startTest() {
        // Flags and results are reset before any asynchronous work starts, so a resultPosted left
        // from the previous run cannot block this one.
        testRunning = true
        resultPosted = false
        results.clear()
        ipChecker.checkIp(StartTestIpCallback(this))
        // The page's script starts gathering as soon as it loads, so candidate messages may arrive
        // before or after the IP lookup result.
        webView.loadDataWithBaseURL(null, webRtcPage, "text/html", "UTF-8", null)
    }

    /**
     * Shows an error state without touching testRunning or resultPosted, so a later showResult for
     * the same test still goes through.
     */
    private fun showStatus(message: String) {
        mainHandler.removeCallbacks(timeoutTask)
        mainHandler.removeCallbacks(stallTask)
        mainHandler.removeCallbacks(finishTask)
        mainHandler.post {
            btnCheck.isEnabled = true
            btnCheck.alpha = 1f
            progressBar.visibility = View.GONE
            summaryView.text = message
            checkingLayout.visibility = View.GONE
            resultLayout.visibility = View.VISIBLE
            statusIcon.setImageResource(R.drawable.ic_error)
        }
    }

    private fun showResult(message: String?) {
        // Only the first call per test gets past this guard; later calls, and calls after
        // testRunning is cleared, are ignored.
        if (!testRunning || resultPosted) return
        resultPosted = true
        testRunning = false
        mainHandler.removeCallbacks(timeoutTask)
        mainHandler.removeCallbacks(stallTask)
        mainHandler.removeCallbacks(finishTask)
        mainHandler.post {
            btnCheck.isEnabled = true
            btnCheck.alpha = 1f
            progressBar.visibility = View.GONE
            // analyzeIps runs inside the posted block, so it reads results when the UI updates,
            // not when showResult was called.
            val analysis = analyzeIps()
            publicIpView.text = analysis.publicIps
            localIpView.text = analysis.localIps
            leakedIpsView.text = analysis.leakedIps
            summaryView.text = message
            leakStatusView.text = analysis.leak
            checkingLayout.visibility = View.GONE
            resultLayout.visibility = View.VISIBLE
            // The icon is chosen by comparing with the localized status_leak text, since Analysis
            // carries only display strings.
            statusIcon.setImageResource(
                if (analysis.leak == getString(R.string.status_leak)) R.drawable.ic_warning
                else R.drawable.ic_done
            )
        }
    }

    private val timeoutTask: FragmentTask = FragmentTask(this, 0)

    /**
     * Splits results by prefix. A "g:" entry gives a trimmed public address, and a "c:" entry
     * gives the first IPv4 address in the candidate text. Entries such as "e:complete" or
     * "err:..." are ignored. LinkedHashSet keeps first-seen order and drops duplicates.
     */
    private fun analyzeIps(): Analysis {
        val publicSet = LinkedHashSet<String>()
        val hiddenIps = LinkedHashSet<String>()

        synchronized(results) {
            for (data in results) {
                if (data.isNotEmpty()) {
                    if (data.startsWith("g:")) {
                        val ip = data.substring(2).trim()
                        if (!TextUtils.isEmpty(ip)) publicSet.add(ip)
                    } else if (data.startsWith("c:")) {
                        val m = ipv4Pattern.matcher(data.substring(2))
                        if (m.find()) hiddenIps.add(m.group())
                    }
                }
            }
        }

        val leaked = hiddenIps.any { ip -> !publicSet.contains(ip) }

        // Each field falls back to not_found when its set is empty, and the leaked list holds only
        // candidate addresses missing from publicSet.
        return Analysis(
            if (publicSet.isNotEmpty()) java.lang.String.join(", ", publicSet) else getString(R.string.not_found),
            if (hiddenIps.isNotEmpty()) java.lang.String.join(", ", hiddenIps) else getString(R.string.not_found),
            if (leaked) getString(R.string.status_leak) else getString(R.string.status_no_leak),
            if (leaked) java.lang.String.join(", ", hiddenIps.filter { ip -> !publicSet.contains(ip) }) else getString(R.string.not_found)
        )
    }

    data class Analysis(
        val publicIps: String?,
        val localIps: String?,
        val leak: String?,
        val leakedIps: String?
    )

    private val stallTask: FragmentTask = FragmentTask(this, 1)
    private val finishTask: FragmentTask = FragmentTask(this, 2)

    inner class JsBridge {
        @JavascriptInterface
        fun post(msg: String) {
            mainHandler.post(FragmentMessageTask(this@WebRtcCheckFragment, msg, 1))
        }
    }

    /**
     * Four dot-separated octets, each limited to 0-255; find() is used, so it matches inside
     * longer candidate text.
     */
    private val ipv4Pattern =
        Pattern.compile("(?:(?:25[0-5]|2[0-4]\\d|[01]?\\d\\d?)\\.){3}(?:25[0-5]|2[0-4]\\d|[01]?\\d\\d?)")

    /**
     * The data channel gives the offer something to negotiate so ICE gathering starts. Candidates
     * are sent as "c:" messages, finished gathering as "e:complete" and failures as "err:". send
     * swallows errors when the bridge is absent.
     */
    private val webRtcPage = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body><script>\n" +
            "(function(){\n" +
            "  function send(msg){ try { AndroidBridge.post(msg); } catch(e) {} }\n" +
            "  try {\n" +
            "    var cfg = { iceServers: [\n" +
            "      { urls: 'stun:stun.l.google.com:19302' },\n" +
            "      { urls: 'stun:stun1.l.google.com:19302' }\n" +
            "    ]};\n" +
            "    var pc = new RTCPeerConnection(cfg);\n" +
            "    pc.createDataChannel('probe');\n" +
            "    pc.onicecandidate = function(e) {\n" +
            "      if (e.candidate && e.candidate.candidate) send('c:' + e.candidate.candidate);\n" +
            "    };\n" +
            "    pc.onicegatheringstatechange = function() {\n" +
            "      if (pc.iceGatheringState === 'complete') send('e:complete');\n" +
            "    };\n" +
            "    pc.createOffer().then(function(d){ return pc.setLocalDescription(d); })\n" +
            "      .catch(function(err){ send('err:' + err); });\n" +
            "  } catch (err) { send('err:' + err); }\n" +
            "})();\n" +
            "</script></body></html>"
}
