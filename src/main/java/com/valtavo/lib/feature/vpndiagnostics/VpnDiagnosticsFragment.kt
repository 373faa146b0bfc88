/*
 * Shows the results of VPN protocol diagnostics and several other network checks, while the
 * presenter does the checking and pushes results back through the VpnDiagnosticsView callbacks.
 * onCreateView binds every view and wires its clicks. onViewCreated attaches the presenter, may
 * preload configs once by reflection in emergency mode, and restores cached ratings from
 * DiagnosticsCache. Each protocol card switches between a status text (not checked, progress,
 * plain OK) and a star rating, driven by parallel per-protocol fields keyed by Protocol or its
 * ordinal. Actions that need VPN consent go through runWithVpnPermission, which can park one
 * action in pendingAction until the system dialog returns.
 */
package com.valtavo.lib.feature.vpndiagnostics

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.net.VpnService
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import com.github.shadowsocks.utils.StartService
import com.valtavo.lib.App
import com.valtavo.lib.R
import com.valtavo.lib.SettingPreferences
import com.valtavo.lib.feature.base.BaseFragment
import com.valtavo.lib.feature.naviagation.NavigationActivity
import com.valtavo.lib.util.Protocol
import kotlin.math.abs

/**
 * Фрагмент диагностики «Тестирование VPN».
 *
 * Здесь пользователь запускает проверку протоколов (OpenVPN/SS/WG),
 * смотрит рейтинг и даты проверки, а также переключает авто‑режим.
 * Логика проверки живёт в presenter/checker'ах, фрагмент только отображает результаты.
 */
class VpnDiagnosticsFragment : BaseFragment(), VpnDiagnosticsView {
    /**
     * Сохраняет пересчитанные рейтинги протоколов и обновляет их карточки.
     */
    override fun updateProtocolScores(scores: Map<Protocol, Number>) {
        // Only protocols present in the map are touched; the Number is narrowed to Float before
        // saving and drawing.
        for ((protocol, scoreNum) in scores) {
            val score = scoreNum.toFloat()
            // Takes the last DetailedStatus stored by showProtocolResult or restoreCachedResult
            // for this protocol, and that status is what gets cached again with the new score.
            val detailed = when (protocol) {
                Protocol.OPENVPN -> openVpnDetailedStatus
                Protocol.SS -> ssDetailedStatus
                Protocol.WG -> wgDetailedStatus
            }
            // Skip protocols without detailed diagnostic data
            if (detailed == null) continue

            // The status comes only from an exact match of connectionStatus with "OK"; any other
            // value, including a different letter case, is saved as FAILED. For example,
            // connectionStatus "OK" with score 3.7 is stored as OK with rating 3.7.
            val status = if (detailed.connectionStatus == "OK") {
                VpnProtocolChecker.ProtocolCheckStatus.OK
            } else {
                VpnProtocolChecker.ProtocolCheckStatus.FAILED
            }

            // Saves before redrawing so the cache matches the card; restoreCachedResult later
            // brings back only entries whose status is OK.
            diagnosticsCache.save(
                protocol,
                status,
                score,
                detailed
            )

            // showProtocolRating switches the card to stars, and refreshProtocolDetails rewrites
            // the details text only if that protocol's details panel is open.
            showProtocolRating(protocol, score)
            refreshProtocolDetails(protocol)
        }
    }
    /**
     * Assigned from outside before the view is created; it is first read in onViewCreated, and
     * reading it unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: VpnDiagnosticsPresenter
    /**
     * Must be assigned before onCreateView, which reads the saved auto-mode flag from its prefs.
     */
    lateinit var settingPreferences: SettingPreferences
    private lateinit var tvSelectedProtocol: TextView
    private lateinit var btnSectionDetails: TextView
    private lateinit var tvSectionDetails: TextView
    /**
     * Each *Expanded flag mirrors whether its explanation panel is visible; the toggle methods
     * flip it, and setDiagnosticsActive(true) resets all of them to false.
     */
    private var sectionDetailsExpanded = false
    private lateinit var tvCheckOpenVpn: TextView
    private lateinit var tvCheckSs: TextView
    private lateinit var tvCheckWg: TextView
    /**
     * Set by a manual check click and by setProtocolChecking; applyLabel compares each button's
     * protocol with it to decide which button stays enabled.
     */
    private var selectedProtocol: Protocol? = null
    private lateinit var btnCheckAllProtocols: Button
    private lateinit var tvStatusOpenVpn: TextView
    private lateinit var tvStatusSs: TextView
    private lateinit var tvStatusWg: TextView
    private lateinit var layoutRatingOpenVpn: LinearLayout
    private lateinit var layoutRatingSs: LinearLayout
    private lateinit var layoutRatingWg: LinearLayout
    private lateinit var starsOpenVpn: LinearLayout
    private lateinit var starsSs: LinearLayout
    private lateinit var starsWg: LinearLayout
    private lateinit var tvScoreOpenVpn: TextView
    private lateinit var tvScoreSs: TextView
    private lateinit var tvScoreWg: TextView
    private lateinit var tvDateOpenVpn: TextView
    private lateinit var tvDateSs: TextView
    private lateinit var tvDateWg: TextView
    private lateinit var btnDetailsOpenVpn: ImageView
    private lateinit var btnDetailsSs: ImageView
    private lateinit var btnDetailsWg: ImageView
    /**
     * Created in onCreateView; holds the last result per protocol with a timestamp, status, rating
     * and DetailedStatus.
     */
    private lateinit var diagnosticsCache: DiagnosticsCache
    private lateinit var layoutDetailsOpenVpn: LinearLayout
    private lateinit var layoutDetailsSs: LinearLayout
    private lateinit var layoutDetailsWg: LinearLayout
    private lateinit var tvDetailsOpenVpn: TextView
    private lateinit var tvDetailsSs: TextView
    private lateinit var tvDetailsWg: TextView
    /**
     * The user's request to see a protocol's details panel; collapseProtocolDetails clears it, and
     * refreshProtocolDetails redraws the panel only while it is true.
     */
    private var openVpnDetailsShown = false
    private var ssDetailsShown = false
    private var wgDetailsShown = false
    /**
     * Latest detailed result per protocol; null means there is nothing to show in the details
     * panel, and updateProtocolScores skips that protocol.
     */
    private var openVpnDetailedStatus: VpnProtocolChecker.DetailedStatus? = null
    private var ssDetailedStatus: VpnProtocolChecker.DetailedStatus? = null
    private var wgDetailedStatus: VpnProtocolChecker.DetailedStatus? = null
    private lateinit var switchAutoMode: SwitchCompat
    private lateinit var btnAutoModeDetails: TextView
    private lateinit var tvAutoModeDetails: TextView
    private var autoModeDetailsExpanded = false
    private lateinit var btnSpeedTestDetails: TextView
    private lateinit var tvSpeedTestDetails: TextView
    private var speedTestExpanded = false
    private lateinit var btnWebrtcDetails: TextView
    private lateinit var tvWebrtcDetails: TextView
    private lateinit var btnCheckWebrtcLeak: Button
    private lateinit var tvWebrtcVpnRequiredHint: TextView
    private var webrtcExpanded = false
    /**
     * The single action waiting on the VPN consent dialog; while it is non-null,
     * runWithVpnPermission ignores further requests that would need the dialog.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Reference to the latest auto-mode action, compared by identity so that a refused consent for
     * that action, and only that one, turns the switch back off.
     */
    private var autoModeRequest: (() -> Unit)? = null
    private lateinit var btnServicesDetails: TextView
    private lateinit var tvServicesDetails: TextView
    private var servicesExpanded = false
    /**
     * Holds one of the companion constants; showAllServices cycles it and updateServicesSummary
     * resets it to SERVICES_FILTER_BLOCKING.
     */
    private var servicesFilterMode = SERVICES_FILTER_BLOCKING
    /**
     * Read by updateServicesSummary and updateServicesDisplay; each entry's service.tier decides
     * which filter shows it, and mutableMapOf keeps insertion order for the list.
     */
    private val servicesResults = mutableMapOf<String, ServiceChecker.ServiceCheckResult>()
    private lateinit var btnCheckServices: Button
    private lateinit var tvServicesSummary: TextView
    private lateinit var layoutServicesList: LinearLayout
    private lateinit var btnShowAllServices: Button
    private lateinit var btnWebsiteCheckDetails: TextView
    private lateinit var tvWebsiteCheckDetails: TextView
    private lateinit var etWebsiteUrl: EditText
    private lateinit var btnCheckWebsite: Button
    private lateinit var progressWebsiteCheck: ProgressBar
    private lateinit var tvWebsiteCheckResult: TextView
    private lateinit var layoutRecommendation: LinearLayout
    private lateinit var btnApplyRecommendation: Button
    private var websiteCheckExpanded = false
    /**
     * Last percentage drawn per protocol, used as the start of the next animation when no animator
     * is running; cleared by cancelProtocolCheck and resetDiagnosticsState.
     */
    private val progressByProtocol = mutableMapOf<Protocol, Int>()
    /**
     * One animator slot per Protocol ordinal; both arrays take their size from Protocol.values(),
     * so a new enum constant gets a slot without other changes.
     */
    private val animators = arrayOfNulls<ValueAnimator>(Protocol.values().size)
    /**
     * Gate for showDiagnosticsProgress: set true only by the CHECKING branch of
     * showProtocolResult, and cleared on cancel, FAILED and reset, so late progress calls are
     * ignored.
     */
    private val protocolAnimating = BooleanArray(Protocol.values().size)
    /**
     * These live on the fragment rather than the view, so the emergency preload is tried at most
     * once per fragment instance even when the view is recreated; preloadSucceeded gates
     * tryPreloadedProtocolCheck.
     */
    private var preloadAttempted = false
    private var preloadSucceeded = false
    /**
     * Read and cleared by finishPendingNavigation; navigationDeferred tells onResume to call
     * onDiagnosticsFinished once a NavigationActivity is available.
     */
    private var navigationRequested = false
    private var navigationPending = false
    private var navigationStarted = false
    private var navigationDeferred = false
    /**
     * Registered as a field initializer, which meets the Activity Result API rule that
     * registration happen before the fragment is started; its result callback does nothing.
     */
    private val serviceLauncher = registerForActivityResult(StartService()) { }
    /**
     * Launches the system VPN consent intent from VpnService.prepare; the callback decides whether
     * the parked action runs.
     */
    private val vpnPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Consent granted: run the parked action. On any other result, only the auto-mode
            // action has a visible rollback (the switch goes off); other actions are dropped
            // silently.
            pendingAction?.invoke()
        } else if (pendingAction != null && pendingAction === autoModeRequest) {
            setAutoModeChecked(false)
        }
        // Cleared whatever the outcome, so the next request can launch the dialog again.
        pendingAction = null
    }

    /**
     * Inflates the layout, binds all views, hides collapsible panels and registers click
     * listeners. The order matters: the auto-mode switch gets its saved state before its listener
     * is attached, and the protocol buttons get idle labels before any check starts.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.activity_diagnostics, container, false)

        // A new cache object is made each time the view is created; onViewCreated reads from it
        // right after.
        diagnosticsCache = DiagnosticsCache(requireContext())

        // --- Section 1: Quick Protocol Diagnostics ---
        btnSectionDetails = rootView.findViewById(R.id.btnSectionDetails)
        tvSectionDetails = rootView.findViewById(R.id.tvSectionDetails)
        tvSectionDetails.visibility = View.GONE
        tvCheckOpenVpn = rootView.findViewById(R.id.tvCheckOpenVpn)
        tvCheckSs = rootView.findViewById(R.id.tvCheckSs)
        tvCheckWg = rootView.findViewById(R.id.tvCheckWg)
        btnCheckAllProtocols = rootView.findViewById(R.id.btnCheckAllProtocols)
        tvStatusOpenVpn = rootView.findViewById(R.id.tvStatusOpenVpn)
        tvStatusSs = rootView.findViewById(R.id.tvStatusSs)
        tvStatusWg = rootView.findViewById(R.id.tvStatusWg)
        layoutRatingOpenVpn = rootView.findViewById(R.id.layoutRatingOpenVpn)
        layoutRatingSs = rootView.findViewById(R.id.layoutRatingSs)
        layoutRatingWg = rootView.findViewById(R.id.layoutRatingWg)
        starsOpenVpn = rootView.findViewById(R.id.starsOpenVpn)
        starsSs = rootView.findViewById(R.id.starsSs)
        starsWg = rootView.findViewById(R.id.starsWg)
        tvScoreOpenVpn = rootView.findViewById(R.id.tvScoreOpenVpn)
        tvScoreSs = rootView.findViewById(R.id.tvScoreSs)
        tvScoreWg = rootView.findViewById(R.id.tvScoreWg)
        tvDateOpenVpn = rootView.findViewById(R.id.tvDateOpenVpn)
        tvDateSs = rootView.findViewById(R.id.tvDateSs)
        tvDateWg = rootView.findViewById(R.id.tvDateWg)
        btnDetailsOpenVpn = rootView.findViewById(R.id.btnDetailsOpenVpn)
        btnDetailsSs = rootView.findViewById(R.id.btnDetailsSs)
        btnDetailsWg = rootView.findViewById(R.id.btnDetailsWg)
        layoutDetailsOpenVpn = rootView.findViewById(R.id.layoutDetailsOpenVpn)
        layoutDetailsSs = rootView.findViewById(R.id.layoutDetailsSs)
        layoutDetailsWg = rootView.findViewById(R.id.layoutDetailsWg)
        tvDetailsOpenVpn = rootView.findViewById(R.id.tvDetailsOpenVpn)
        tvDetailsSs = rootView.findViewById(R.id.tvDetailsSs)
        tvDetailsWg = rootView.findViewById(R.id.tvDetailsWg)

        layoutDetailsOpenVpn.visibility = View.GONE
        layoutDetailsSs.visibility = View.GONE
        layoutDetailsWg.visibility = View.GONE

        // --- Section 2: Auto Mode ---
        switchAutoMode = rootView.findViewById(R.id.switchAutoMode)
        // Set before the listener is attached further down, so restoring the saved value does not
        // call togglePresenterMode or ask for VPN consent.
        switchAutoMode.setChecked(settingPreferences.prefs.getBoolean("key_diagnostics_auto_mode", false))
        tvSelectedProtocol = rootView.findViewById(R.id.tvSelectedProtocol)
        btnAutoModeDetails = rootView.findViewById(R.id.btnAutoModeDetails)
        tvAutoModeDetails = rootView.findViewById(R.id.tvAutoModeDetails)
        tvAutoModeDetails.visibility = View.GONE

        // --- Section 3: Speed Test ---
        val btnSpeedTest = rootView.findViewById<Button>(R.id.btnSpeedTest)
        btnSpeedTestDetails = rootView.findViewById(R.id.btnSpeedTestDetails)
        tvSpeedTestDetails = rootView.findViewById(R.id.tvSpeedTestDetails)
        tvSpeedTestDetails.visibility = View.GONE

        // --- Section 4: GPS ---
        val btnGpsMock = rootView.findViewById<Button>(R.id.btnGpsMock)

        // --- Section 5: WebRTC ---
        btnWebrtcDetails = rootView.findViewById(R.id.btnWebrtcDetails)
        tvWebrtcDetails = rootView.findViewById(R.id.tvWebrtcDetails)
        tvWebrtcDetails.visibility = View.GONE
        btnCheckWebrtcLeak = rootView.findViewById(R.id.btnCheckWebrtcLeak)
        tvWebrtcVpnRequiredHint = rootView.findViewById(R.id.tvWebrtcVpnRequiredHint)

        // --- Section 6: Services ---
        btnServicesDetails = rootView.findViewById(R.id.btnServicesDetails)
        tvServicesDetails = rootView.findViewById(R.id.tvServicesDetails)
        tvServicesDetails.visibility = View.GONE
        layoutServicesList = rootView.findViewById(R.id.layoutServicesList)
        tvServicesSummary = rootView.findViewById(R.id.tvServicesSummary)
        btnShowAllServices = rootView.findViewById(R.id.btnShowAllServices)
        btnCheckServices = rootView.findViewById(R.id.btnCheckServices)

        // --- Section 7: Website Check ---
        btnWebsiteCheckDetails = rootView.findViewById(R.id.btnWebsiteCheckDetails)
        tvWebsiteCheckDetails = rootView.findViewById(R.id.tvWebsiteCheckDetails)
        etWebsiteUrl = rootView.findViewById(R.id.etWebsiteUrl)
        btnCheckWebsite = rootView.findViewById(R.id.btnCheckWebsite)
        progressWebsiteCheck = rootView.findViewById(R.id.progressWebsiteCheck)
        tvWebsiteCheckResult = rootView.findViewById(R.id.tvWebsiteCheckResult)

        // --- Section 8: Recommendations ---
        layoutRecommendation = rootView.findViewById(R.id.layoutRecommendation)
        val tvRecommendationText = rootView.findViewById<TextView>(R.id.tvRecommendationText)
        btnApplyRecommendation = rootView.findViewById(R.id.btnApplyRecommendation)
        layoutRecommendation.visibility = View.GONE

        // --- Click listeners ---

        // Section 1
        btnSectionDetails.setOnClickListener { toggleSectionDetails() }
        tvCheckOpenVpn.setOnClickListener { onProtocolCheckClicked(Protocol.OPENVPN) }
        tvCheckSs.setOnClickListener { onProtocolCheckClicked(Protocol.SS) }
        tvCheckWg.setOnClickListener { onProtocolCheckClicked(Protocol.WG) }
        btnCheckAllProtocols.setOnClickListener { checkAllProtocols() }
        // Puts the three check buttons into idle state: idle text, enabled, full alpha; the
        // check-all button is enabled too.
        setProtocolChecking(false, null)
        btnDetailsOpenVpn.setOnClickListener { onToggleProtocolDetails(Protocol.OPENVPN) }
        btnDetailsSs.setOnClickListener { onToggleProtocolDetails(Protocol.SS) }
        btnDetailsWg.setOnClickListener { onToggleProtocolDetails(Protocol.WG) }

        // Section 2
        btnAutoModeDetails.setOnClickListener { toggleAutoModeDetails() }
        // This listener also fires on programmatic setChecked with a new value, so
        // setAutoModeChecked(false) after a refused consent ends in togglePresenterMode(false) and
        // presenter.onAutoModeChanged(false).
        switchAutoMode.setOnCheckedChangeListener { _, isChecked ->
            togglePresenterMode(isChecked)
        }

        // Section 3
        btnSpeedTestDetails.setOnClickListener { toggleSpeedTestDetails() }
        btnSpeedTest.setOnClickListener { onStartSpeedTest() }

        // Section 4
        btnGpsMock.setOnClickListener { onCheckGpsMock() }

        // Section 5
        btnWebrtcDetails.setOnClickListener { toggleWebrtcDetails() }
        btnCheckWebrtcLeak.setOnClickListener { checkWebRtcLeak() }
        // Also called from onResume, because App.isVpnActive can change while the fragment is
        // paused.
        updateWebrtcAvailability()

        // Section 6
        btnServicesDetails.setOnClickListener { toggleServicesDetails() }
        btnCheckServices.setOnClickListener { onCheckServices() }
        btnShowAllServices.setOnClickListener { showAllServices() }

        // Section 7
        btnWebsiteCheckDetails.setOnClickListener { toggleWebsiteCheckDetails() }
        btnCheckWebsite.setOnClickListener { onCheckWebsite() }

        // Section 8
        btnApplyRecommendation.setOnClickListener { onApplyRecommendation() }

        return rootView
    }

    override fun onDestroyView() {
        // Drops any parked action, so a consent result that arrives after the view is gone runs
        // nothing.
        pendingAction = null
        // Animators are cancelled before the presenter is detached, because their update listeners
        // still write into this view's status TextViews.
        resetDiagnosticsState()
        // After detaching, the presenter must not call view methods, since every bound view
        // belongs to the destroyed layout.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view is attached before runDiagnosticTest so that callbacks the presenter makes
        // during the run reach this fragment.
        presenter.attachView(this)
        // The callback calls presenter.onViewPrepared; when it runs is up to the presenter.
        presenter.runDiagnosticTest {
            presenter.onViewPrepared()
        }
        // Only in emergency mode, and only on the first view creation of this fragment instance.
        if (!preloadAttempted) {
            val activity = getNavigationActivity()
            if (activity != null && activity.isEmergencyMode()) {
                preloadAttempted = true
                // Tries the listed zero-argument presenter methods in order and calls the first
                // one found; preloadSucceeded is true only if one was found and returned without
                // throwing.
                preloadSucceeded = invokePresenterMethod(
                    methodNames = arrayOf(
                        "preloadDiagnosticsConfigsForEmergency",
                        "preloadEmergencyDiagnosticsConfigs",
                        "preloadAllProtocolsConfigsForDiagnostics"
                    ),
                    args = emptyArray()
                )
            }
        }

        // Verbose logging follows the same preference key that sets the auto-mode switch.
        presenter.setVerboseLogging(settingPreferences.prefs.getBoolean("key_diagnostics_auto_mode", false))

        // Cards with no cached entry keep their layout defaults; entries whose status is not OK
        // are deleted and the card is shown as not checked.
        restoreCachedResult(Protocol.OPENVPN)
        restoreCachedResult(Protocol.SS)
        restoreCachedResult(Protocol.WG)

        @Suppress("UNUSED_VARIABLE")
        val analyticsSites = arrayOf(
            "Google",
            "YouTube",
            "Facebook",
            "Twitter",
            "Instagram",
            "Netflix",
            "Amazon",
            "Spotify"
        ).size
    }

    override fun onPause() {
        super.onPause()
        // Diagnostics stop on every pause, so a check does not keep running while the screen is
        // hidden.
        presenter.stopDiagnostics()
        finishPendingNavigation()
    }

    override fun onResume() {
        super.onResume()
        updateWebrtcAvailability()
        // Delivers an onDiagnosticsFinished call that finishPendingNavigation had to defer; the
        // flag stays set until an activity is available to take it.
        if (navigationDeferred) {
            val activity = getNavigationActivity()
            if (activity != null) {
                activity.onDiagnosticsFinished()
                navigationDeferred = false
            }
        }
    }

    /**
     * Раскрывает/скрывает описание раздела проверки протоколов.
     */
    private fun toggleSectionDetails() {
        // Same pattern as the other toggle methods: the flag flips first and then sets both the
        // panel visibility and the button label.
        sectionDetailsExpanded = !sectionDetailsExpanded
        if (sectionDetailsExpanded) {
            tvSectionDetails.visibility = View.VISIBLE
            btnSectionDetails.text = getString(R.string.com_i_btn_hide_details)
        } else {
            tvSectionDetails.visibility = View.GONE
            btnSectionDetails.text = getString(R.string.com_i_btn_show_details)
        }
    }

    /**
     * Обновляет кнопки ручной проверки протоколов на время проверки.
     * Активной остаётся только кнопка проверяемого протокола.
     */
    override fun setProtocolChecking(checking: Boolean, protocol: Protocol?) {
        // selectedProtocol keeps the protocol only while checking and becomes null when checking
        // ends.
        selectedProtocol = protocol.takeIf { checking }
        if (!checking) {
            // A finished check gives finishPendingNavigation a chance to run; it returns at once
            // unless a navigation request is open.
            finishPendingNavigation()
        }
        fun applyLabel(target: TextView, targetProtocol: Protocol, activeText: String, idleText: String) {
            // Example: checking=true, protocol=SS makes the SS button show the checking text,
            // enabled at alpha 1, while the OPENVPN and WG buttons keep the idle text, disabled at
            // alpha 0.5. With protocol null, all three are disabled.
            val label = if (checking && selectedProtocol == targetProtocol) activeText else idleText
            target.text = label
            target.isEnabled = !checking || selectedProtocol == targetProtocol
            target.alpha = if (target.isEnabled) 1f else 0.5f
        }

        val checkNowText = getString(R.string.com_i_btn_checking)
        val checkText = getString(R.string.com_i_btn_check)
        applyLabel(tvCheckOpenVpn, Protocol.OPENVPN, checkNowText, checkText)
        applyLabel(tvCheckSs, Protocol.SS, checkNowText, checkText)
        applyLabel(tvCheckWg, Protocol.WG, checkNowText, checkText)
        // The check-all button stays disabled for the whole check, not only for a check it
        // started.
        btnCheckAllProtocols.isEnabled = !checking
        btnCheckAllProtocols.alpha = if (checking) 0.5f else 1f
    }

    /**
     * Останавливает анимации прогресса и сбрасывает их состояние.
     */
    override fun onDiagnosticsReset() {
        resetDiagnosticsState()
    }

    /**
     * Обновление этапов в реальном времени во время проверки.
     */
    override fun showDiagnosticsProgress(progress: Int, phase: DiagnosticsProgressPhase, protocol: Protocol) {
        // Ignores progress unless the CHECKING status opened the gate for this protocol, so a late
        // update cannot overwrite an OK, FAILED or not-checked card.
        if (!protocolAnimating[protocol.ordinal]) {
            return
        }
        // Clamped so that, for example, 130 is drawn as 100 and -5 as 0.
        val targetProgress = progress.coerceIn(0, 100)
        val label = getPhaseLabel(phase)
        val tv = when (protocol) {
            Protocol.OPENVPN -> tvStatusOpenVpn
            Protocol.SS -> tvStatusSs
            Protocol.WG -> tvStatusWg
        }

        // Stops any alpha pulse still queued from the previous update before a new one may start.
        tv.animate().cancel()

        val animator = animators[protocol.ordinal]
        // Starts from the value currently on screen if an animation is running, so the number does
        // not jump back; otherwise from the last stored value, or 0.
        val currentProgress = if (animator != null && animator.isRunning) {
            (animator.animatedValue as Int)
        } else {
            progressByProtocol[protocol] ?: 0
        }

        // Cancelling while the slot still holds the old animator lets its end listener write that
        // animator's own target into progressByProtocol and the text. currentProgress is already
        // captured, so the new animation still starts from the value that was on screen.
        animator?.cancel()
        animators[protocol.ordinal] = null

        // No animation when the value is unchanged; the label is still rewritten because the phase
        // may have changed.
        if (currentProgress == targetProgress) {
            tv.text = getString(R.string.com_i_progress, label, targetProgress)
            progressByProtocol[protocol] = targetProgress
            return
        }

        val anim = ValueAnimator.ofInt(currentProgress, targetProgress)
        val delta = abs(targetProgress - currentProgress)
        // 200 ms plus 5 ms per percentage point, clamped to 200..550 ms. Example: 0 to 40 gives
        // delta 40 and 400 ms; 0 to 100 gives 700, clamped to 550.
        val duration = (200L + delta * 5L).coerceIn(200L, 550L)
        anim.duration = duration
        anim.interpolator = DecelerateInterpolator(1.2f)
        // Each frame stores the value it draws, so a later cancel or call starts from what is
        // visible.
        anim.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            progressByProtocol[protocol] = value
            tv.text = getString(R.string.com_i_progress, label, value)
        }

        val index = protocol.ordinal
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Only the animator still registered in the slot settles the final value; a
                // replaced or cleared animator ends without touching text or progress.
                if (animators[index] === animation) {
                    animators[index] = null
                    progressByProtocol[protocol] = targetProgress
                    tv.text = getString(R.string.com_i_progress, label, targetProgress)
                }
            }
        })

        animators[protocol.ordinal] = anim
        // Pulses the text only for jumps of 6 points or more: 20 to 30 pulses, 20 to 24 does not.
        // Posting runs the pulse after the current UI work.
        if (delta >= 6) {
            // Short pulse of the status text on a large progress jump
            tv.post {
                tv.animate().alpha(0.6f).setDuration(120L).withEndAction {
                    tv.animate().alpha(1f).setDuration(120L).start()
                }.start()
            }
        }
        anim.start()
    }

    /**
     * Отображает итоговый рейтинг и дату проверки для конкретного протокола.
     */
    override fun showProtocolResult(
        protocol: Protocol,
        status: VpnProtocolChecker.ProtocolCheckStatus,
        message: String?,
        detailed: VpnProtocolChecker.DetailedStatus?,
        score: Float?
    ) {
        // Picks the views of the protocol's card; the when over Protocol is exhaustive, so every
        // val is assigned.
        val statusView: TextView
        val dateView: TextView
        val detailsButton: ImageView
        when (protocol) {
            Protocol.OPENVPN -> {
                statusView = tvStatusOpenVpn
                dateView = tvDateOpenVpn
                detailsButton = btnDetailsOpenVpn
            }
            Protocol.SS -> {
                statusView = tvStatusSs
                dateView = tvDateSs
                detailsButton = btnDetailsSs
            }
            Protocol.WG -> {
                statusView = tvStatusWg
                dateView = tvDateWg
                detailsButton = btnDetailsWg
            }
        }

        when (status) {
            VpnProtocolChecker.ProtocolCheckStatus.NOT_CHECKED -> {
                // Not-checked handling, including cancelling animation and clearing details, lives
                // entirely in showProtocolNotChecked.
                showProtocolNotChecked(protocol)
                return
            }
            VpnProtocolChecker.ProtocolCheckStatus.CHECKING -> {
                // cancelProtocolCheck closes the progress gate, so the gate is reopened only after
                // it and progress restarts at 0.
                cancelProtocolCheck(protocol)
                showProtocolStatusText(protocol)
                protocolAnimating[protocol.ordinal] = true
                progressByProtocol[protocol] = 0
                // Re-enabled only by setProtocolChecking(false, ...); the CHECKING state alone
                // never turns it back on.
                btnCheckAllProtocols.isEnabled = false
                btnCheckAllProtocols.alpha = 0.5f
                // Removes the icon that showProtocolNotChecked puts on the status text.
                statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                statusView.text = getString(
                    R.string.com_i_progress,
                    getPhaseLabel(DiagnosticsProgressPhase.LOAD_CONFIG),
                    0
                )
                statusView.setTextColor(requireContext().getColor(R.color.grey))
                statusView.alpha = 1f
                detailsButton.visibility = View.VISIBLE
                dateView.visibility = View.GONE
                // Details from an earlier run are hidden while the new check is running.
                collapseProtocolDetails(protocol)
                return
            }
            VpnProtocolChecker.ProtocolCheckStatus.OK -> {
                cancelProtocolCheck(protocol)
                if (detailed != null) {
                    when (protocol) {
                        Protocol.OPENVPN -> openVpnDetailedStatus = detailed
                        Protocol.SS -> ssDetailedStatus = detailed
                        Protocol.WG -> wgDetailedStatus = detailed
                    }
                    // A score from the presenter wins; otherwise it is computed from the detailed
                    // data with an empty extra map.
                    val computedScore = score ?: ProtocolRatingCalculator.calculateRating(protocol, detailed, emptyMap())
                    showProtocolRating(protocol, computedScore)
                    statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    // Stored as OK, so restoreCachedResult can bring this rating back later with
                    // its age.
                    diagnosticsCache.save(
                        protocol = protocol,
                        status = status,
                        rating = computedScore,
                        detailed = detailed
                    )
                    // Shows a fixed string resource here; an age text is computed only in
                    // restoreCachedResult.
                    dateView.text = getString(R.string.cycle_sponsored_banner_title)
                    dateView.visibility = View.VISIBLE
                    detailsButton.visibility = View.VISIBLE
                    refreshProtocolDetails(protocol)
                } else {
                    // OK but no detailed data yet — show simple status
                    showProtocolStatusText(protocol)
                    statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    statusView.text = "\uD83D\uDFE2 OK"
                    statusView.setTextColor(requireContext().getColor(R.color.green_600))
                    statusView.alpha = 1f
                    dateView.visibility = View.GONE
                    detailsButton.visibility = View.VISIBLE
                    collapseProtocolDetails(protocol)
                }
                return
            }
            VpnProtocolChecker.ProtocolCheckStatus.FAILED -> {
                cancelProtocolCheck(protocol)
                protocolAnimating[protocol.ordinal] = false
                val computedScore = score
                // A failure keeps a rating only if both detailed data and a score came with it;
                // the status text uses the message unless it is null or blank, else a generic
                // error string.
                if (detailed != null && computedScore != null) {
                    when (protocol) {
                        Protocol.OPENVPN -> openVpnDetailedStatus = detailed
                        Protocol.SS -> ssDetailedStatus = detailed
                        Protocol.WG -> wgDetailedStatus = detailed
                    }
                    showProtocolRating(protocol, computedScore)
                    diagnosticsCache.save(
                        protocol = protocol,
                        status = status,
                        rating = computedScore,
                        detailed = detailed
                    )
                    statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    statusView.text = message?.takeIf { it.isNotBlank() } ?: getString(R.string.com_i_error)
                    statusView.setTextColor(requireContext().getColor(R.color.red))
                    statusView.alpha = 1f
                    dateView.text = getString(R.string.cycle_sponsored_banner_title)
                    dateView.visibility = View.VISIBLE
                    detailsButton.visibility = View.VISIBLE
                    refreshProtocolDetails(protocol)
                } else {
                    // Otherwise the cached entry is deleted directly through the cache's
                    // preferences, so an earlier good rating is not restored after this failure.
                    diagnosticsCache.preferences.edit().remove(DiagnosticsCache.keyFor(protocol)).apply()
                    showProtocolNotChecked(protocol)
                }
                return
            }
        }
    }

    /**
     * Восстанавливаем рейтинг из кеша, если он уже есть.
     */
    override fun refreshProtocolStatuses() {
        // Cached protocols go through restoreCachedResult, which also deletes non-OK entries; the
        // rest are drawn as not checked.
        for (protocol in Protocol.values()) {
            if (diagnosticsCache.load(protocol) != null) {
                restoreCachedResult(protocol)
            } else {
                showProtocolResult(protocol, VpnProtocolChecker.ProtocolCheckStatus.NOT_CHECKED, null, null, null)
            }
        }
    }

    private fun onProtocolCheckClicked(protocol: Protocol) {
        // Recorded before the presenter call, so setProtocolChecking can compare against it;
        // unlike check-all, this path does not go through runWithVpnPermission.
        selectedProtocol = protocol
        presenter.onCheckProtocolClicked(protocol)
    }

    private fun checkAllProtocols() {
        // Checking all protocols needs VPN consent first; it is a no-op with a message while a VPN
        // is already active.
        runWithVpnPermission {
            presenter.onCheckAllProtocolsClicked()
        }
    }

    /**
     * Redraws a card from the cache, but only for entries saved with status "OK"; any other status
     * deletes the entry and resets the card.
     */
    private fun restoreCachedResult(protocol: Protocol) {
        val cached = diagnosticsCache.load(protocol) ?: return
        val detailed = cached.detailedStatus
        if (cached.status != "OK") {
            diagnosticsCache.preferences.edit().remove(DiagnosticsCache.keyFor(protocol)).apply()
            showProtocolNotChecked(protocol)
            return
        }

        // The cached DetailedStatus becomes the card's current data, so the details button and
        // updateProtocolScores can use it.
        when (protocol) {
            Protocol.OPENVPN -> openVpnDetailedStatus = detailed
            Protocol.SS -> ssDetailedStatus = detailed
            Protocol.WG -> wgDetailedStatus = detailed
        }

        val dateView: TextView
        val detailsButton: ImageView
        when (protocol) {
            Protocol.OPENVPN -> {
                dateView = tvDateOpenVpn
                detailsButton = btnDetailsOpenVpn
            }
            Protocol.SS -> {
                dateView = tvDateSs
                detailsButton = btnDetailsSs
            }
            Protocol.WG -> {
                dateView = tvDateWg
                detailsButton = btnDetailsWg
            }
        }

        showProtocolRating(protocol, cached.rating)

        // Integer division truncates each unit. Example: an entry 7,500,000 ms old gives 125
        // minutes, 2 hours, 0 days, so the hours string is used with 2. Under one minute, or a
        // timestamp in the future, falls to the last branch.
        val now = System.currentTimeMillis()
        val diffMs = now - cached.timestamp
        val minutes = diffMs / 1000 / 60
        val hours = minutes / 60
        val days = hours / 24

        val ctx = requireContext()
        val timeText = when {
            days > 0 -> ctx.getString(R.string.notif_version_subtitle, days)
            hours > 0 -> ctx.getString(R.string.notif_update_title, hours)
            minutes > 0 -> ctx.getString(R.string.com_i_hero_success, minutes)
            else -> ctx.getString(R.string.com_i_hero_success_detail)
        }

        dateView.text = timeText
        dateView.visibility = View.VISIBLE
        detailsButton.visibility = View.VISIBLE
        // Redraws the details panel only if the user has it open.
        refreshProtocolDetails(protocol)
    }

    /**
     * Cancelling triggers the animator's end listener while the slot still holds it, so the
     * cancelled target is written once before the slot and progress entry are cleared; callers
     * then overwrite the text.
     */
    private fun cancelProtocolCheck(protocol: Protocol) {
        val index = protocol.ordinal
        val animator = animators[index]
        if (animator != null) {
            animator.cancel()
        }
        animators[index] = null
        progressByProtocol.remove(protocol)
        protocolAnimating[index] = false
    }

    /**
     * Switches the card to its text mode; showProtocolRating does the reverse.
     */
    private fun showProtocolStatusText(protocol: Protocol) {
        when (protocol) {
            Protocol.OPENVPN -> {
                layoutRatingOpenVpn.visibility = View.GONE
                tvStatusOpenVpn.visibility = View.VISIBLE
            }
            Protocol.SS -> {
                layoutRatingSs.visibility = View.GONE
                tvStatusSs.visibility = View.VISIBLE
            }
            Protocol.WG -> {
                layoutRatingWg.visibility = View.GONE
                tvStatusWg.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Draws the star row for a score and switches the card from status text to the rating layout.
     */
    private fun showProtocolRating(protocol: Protocol, score: Float) {
        val statusView: TextView
        val ratingLayout: LinearLayout
        val stars: LinearLayout
        val scoreText: TextView

        when (protocol) {
            Protocol.OPENVPN -> {
                statusView = tvStatusOpenVpn
                ratingLayout = layoutRatingOpenVpn
                stars = starsOpenVpn
                scoreText = tvScoreOpenVpn
            }
            Protocol.SS -> {
                statusView = tvStatusSs
                ratingLayout = layoutRatingSs
                stars = starsSs
                scoreText = tvScoreSs
            }
            Protocol.WG -> {
                statusView = tvStatusWg
                ratingLayout = layoutRatingWg
                stars = starsWg
                scoreText = tvScoreWg
            }
        }

        // toStars is truncated to an Int and clamped to 1..5, so a score that maps to 3.8 stars
        // shows 3, and any lower result still shows 1.
        val rating = ProtocolRatingCalculator.toStars(score).toInt().coerceIn(1, 5)

        for (i in 0 until stars.childCount) {
            // Every child of the star layout must be an ImageView, or this cast throws; children
            // with index below the rating get the first drawable.
            val child = stars.getChildAt(i) as ImageView
            child.setImageResource(
                if (i < rating) {
                    R.drawable.com_i_star_bar_1
                } else {
                    R.drawable.com_i_star_bar_2
                }
            )
        }

        // Shows the clamped whole-star value, not the raw score.
        scoreText.text = "($rating)"

        ratingLayout.visibility = View.VISIBLE
        statusView.visibility = View.GONE
    }

    /**
     * Fully resets a card: stops its animation, switches it to text mode, shows the dimmed
     * not-checked label and clears its DetailedStatus, so its details panel can no longer open.
     */
    private fun showProtocolNotChecked(protocol: Protocol) {
        cancelProtocolCheck(protocol)
        showProtocolStatusText(protocol)

        val statusView: TextView
        val dateView: TextView
        val detailsButton: ImageView
        when (protocol) {
            Protocol.OPENVPN -> {
                statusView = tvStatusOpenVpn
                dateView = tvDateOpenVpn
                detailsButton = btnDetailsOpenVpn
            }
            Protocol.SS -> {
                statusView = tvStatusSs
                dateView = tvDateSs
                detailsButton = btnDetailsSs
            }
            Protocol.WG -> {
                statusView = tvStatusWg
                dateView = tvDateWg
                detailsButton = btnDetailsWg
            }
        }

        statusView.text = getString(R.string.com_i_not_checked)
        statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.com_i_star_bar_2, 0, 0, 0)
        // Passed as raw pixels, not dp.
        statusView.compoundDrawablePadding = 6
        statusView.setTextColor(requireContext().getColor(R.color.grey))
        statusView.alpha = 0.5f

        detailsButton.visibility = View.VISIBLE
        dateView.visibility = View.GONE

        when (protocol) {
            Protocol.OPENVPN -> openVpnDetailedStatus = null
            Protocol.SS -> ssDetailedStatus = null
            Protocol.WG -> wgDetailedStatus = null
        }
        collapseProtocolDetails(protocol)
    }

    /**
     * The shown flag flips even without data; with null data each tap only hides the panel, but a
     * true flag lets refreshProtocolDetails open it once data arrives.
     */
    private fun onToggleProtocolDetails(protocol: Protocol) {
        when (protocol) {
            Protocol.OPENVPN -> {
                openVpnDetailsShown = !openVpnDetailsShown
                if (openVpnDetailsShown && openVpnDetailedStatus != null) {
                    showProtocolDetails(Protocol.OPENVPN, openVpnDetailedStatus!!)
                } else {
                    hideProtocolDetails(Protocol.OPENVPN)
                }
            }
            Protocol.SS -> {
                ssDetailsShown = !ssDetailsShown
                if (ssDetailsShown && ssDetailedStatus != null) {
                    showProtocolDetails(Protocol.SS, ssDetailedStatus!!)
                } else {
                    hideProtocolDetails(Protocol.SS)
                }
            }
            Protocol.WG -> {
                wgDetailsShown = !wgDetailsShown
                if (wgDetailsShown && wgDetailedStatus != null) {
                    showProtocolDetails(Protocol.WG, wgDetailedStatus!!)
                } else {
                    hideProtocolDetails(Protocol.WG)
                }
            }
        }
    }

    /**
     * Builds the details text from DetailedStatus by mapping each measure to 5, 3 or 1 stars, and
     * makes the panel visible. Labels are literal strings, not resources.
     */
    private fun showProtocolDetails(protocol: Protocol, status: VpnProtocolChecker.DetailedStatus) {
        val layout: LinearLayout
        val detailsText: TextView
        when (protocol) {
            Protocol.OPENVPN -> {
                layout = layoutDetailsOpenVpn
                detailsText = tvDetailsOpenVpn
            }
            Protocol.SS -> {
                layout = layoutDetailsSs
                detailsText = tvDetailsSs
            }
            Protocol.WG -> {
                layout = layoutDetailsWg
                detailsText = tvDetailsWg
            }
        }

        val sb = StringBuilder()
        sb.append("\uD83D\uDCE1 Connection: ${status.connectionStatus}\n")
        sb.append("\uD83C\uDF10 IP: ${status.ip}\n")

        val ping = status.ping
        if (ping != null) {
            // Ping below 80 gives 5, 80 to 150 gives 3, above 150 gives 1; for example, 120 gives
            // 3.
            val pingStars = when {
                ping < 80 -> starRating(5)
                ping <= 150 -> starRating(3)
                else -> starRating(1)
            }
            sb.append("\u26A1 Ping: $pingStars\n")
        } else {
            sb.append("\u26A1 Ping: Not checked\n")
        }

        val jitter = status.jitter
        if (jitter != null) {
            // Jitter below 20 gives 5, 20 to 55 gives 3, above 55 gives 1.
            val jitterStars = when {
                jitter < 20 -> starRating(5)
                jitter <= 55 -> starRating(3)
                else -> starRating(1)
            }
            sb.append("\uD83D\uDCCA Stability: $jitterStars\n")
        } else {
            sb.append("\uD83D\uDCCA Stability: Not checked\n")
        }

        val downloadError = status.downloadError
        // A download error takes precedence over any measured speed.
        if (downloadError != null) {
            sb.append("\u2B07\uFE0F Download: Failed ($downloadError)\n")
        } else {
            val download = status.downloadSpeed
            if (download != null) {
                // Speeds of 10.0 or more give 5, from 5.0 up to 10.0 give 3, anything lower gives
                // 1.
                val downloadStars = when {
                    download >= 10.0 -> starRating(5)
                    download >= 5.0 -> starRating(3)
                    else -> starRating(1)
                }
                sb.append("\u2B07\uFE0F Download: $downloadStars\n")
            } else {
                sb.append("\u2B07\uFE0F Download: Not checked\n")
            }
        }

        val uploadError = status.uploadError
        if (uploadError != null) {
            sb.append("\u2B06\uFE0F Upload: Failed ($uploadError)")
        } else {
            val upload = status.uploadSpeed
            if (upload != null) {
                // Upload thresholds are lower than download: 5.0 or more gives 5, from 2.0 up to
                // 5.0 gives 3.
                val uploadStars = when {
                    upload >= 5.0 -> starRating(5)
                    upload >= 2.0 -> starRating(3)
                    else -> starRating(1)
                }
                sb.append("\u2B06\uFE0F Upload: $uploadStars")
            } else {
                sb.append("\u2B06\uFE0F Upload: Not checked")
            }
        }

        // Any trailing newline is stripped before the text is shown.
        detailsText.text = sb.toString().trimEnd('\n')
        layout.visibility = View.VISIBLE
    }

    /**
     * Changes only visibility; collapseProtocolDetails also clears the shown flag.
     */
    private fun hideProtocolDetails(protocol: Protocol) {
        val layout = when (protocol) {
            Protocol.OPENVPN -> layoutDetailsOpenVpn
            Protocol.SS -> layoutDetailsSs
            Protocol.WG -> layoutDetailsWg
        }
        layout.visibility = View.GONE
    }

    private fun collapseProtocolDetails(protocol: Protocol) {
        when (protocol) {
            Protocol.OPENVPN -> openVpnDetailsShown = false
            Protocol.SS -> ssDetailsShown = false
            Protocol.WG -> wgDetailsShown = false
        }
        hideProtocolDetails(protocol)
    }

    /**
     * Redraws an open details panel from the current data, or collapses it when the data has been
     * cleared.
     */
    private fun refreshProtocolDetails(protocol: Protocol) {
        val shown = when (protocol) {
            Protocol.OPENVPN -> openVpnDetailsShown
            Protocol.SS -> ssDetailsShown
            Protocol.WG -> wgDetailsShown
        }
        if (!shown) {
            return
        }
        val detailed = when (protocol) {
            Protocol.OPENVPN -> openVpnDetailedStatus
            Protocol.SS -> ssDetailedStatus
            Protocol.WG -> wgDetailedStatus
        }
        if (detailed != null) {
            showProtocolDetails(protocol, detailed)
        } else {
            collapseProtocolDetails(protocol)
        }
    }

    /**
     * Always returns five glyphs: the first one repeated r times, then the second one 5 - r times;
     * out-of-range input is clamped, so 7 gives five of the first.
     */
    private fun starRating(rating: Int): String {
        val r = rating.coerceIn(0, 5)
        return "\u2605".repeat(r) + "\u2606".repeat(5 - r)
    }

    /**
     * The when is exhaustive over DiagnosticsProgressPhase, so a new phase will not compile until
     * it gets a label.
     */
    private fun getPhaseLabel(phase: DiagnosticsProgressPhase): String {
        val resId = when (phase) {
            DiagnosticsProgressPhase.LOAD_CONFIG -> R.string.diagnostics_phase_load_config
            DiagnosticsProgressPhase.CONNECTIVITY -> R.string.diagnostics_phase_connectivity
            DiagnosticsProgressPhase.PING -> R.string.diagnostics_phase_ping
            DiagnosticsProgressPhase.STABILITY -> R.string.diagnostics_phase_stability
            DiagnosticsProgressPhase.DOWNLOAD -> R.string.diagnostics_phase_download
            DiagnosticsProgressPhase.UPLOAD -> R.string.diagnostics_phase_upload
            DiagnosticsProgressPhase.IP_CHECK -> R.string.diagnostics_phase_ip_check
            DiagnosticsProgressPhase.DONE -> R.string.diagnostics_phase_done
        }
        return getString(resId)
    }

    /**
     * Calls setChecked only on a real change; a change still fires the switch listener, which
     * calls togglePresenterMode.
     */
    override fun setAutoModeChecked(checked: Boolean) {
        if (switchAutoMode.isChecked() != checked) {
            switchAutoMode.setChecked(checked)
        }
    }

    /**
     * Shown only while auto mode is on; setSelectedProtocolLabel ignores the switch but hides the
     * label for null or empty input.
     */
    override fun showSelectedProtocol(protocol: String?) {
        if (!switchAutoMode.isChecked()) {
            return
        }
        tvSelectedProtocol.text = getString(R.string.com_i_fixing_suffix, protocol)
        tvSelectedProtocol.visibility = View.VISIBLE
    }

    override fun setSelectedProtocolLabel(protocol: String?) {
        if (protocol.isNullOrEmpty()) {
            tvSelectedProtocol.visibility = View.GONE
            return
        }
        tvSelectedProtocol.text = getString(R.string.com_i_fixing_suffix, protocol)
        tvSelectedProtocol.visibility = View.VISIBLE
    }

    /**
     * Переключает авто‑режим.
     */
    private fun togglePresenterMode(isAutoMode: Boolean) {
        // Turning auto mode on needs VPN consent. applied is true only if the action ran
        // synchronously (consent already held or emergency mode).
        if (isAutoMode) {
            var applied = false
            val action: () -> Unit = {
                applied = true
                presenter.onAutoModeChanged(isAutoMode)
            }
            // Stored before the request so the consent callback can recognise this exact action by
            // identity.
            autoModeRequest = action
            runWithVpnPermission(action)
            // If the action neither ran nor got parked for the dialog (VPN already active, or
            // another action already waiting), the switch is turned back off, which calls
            // onAutoModeChanged(false) through the listener.
            if (!applied && pendingAction !== action) {
                setAutoModeChecked(false)
            }
            return
        }
        // Turning auto mode off needs no consent.
        presenter.onAutoModeChanged(isAutoMode)
    }

    /**
     * Раскрывает блок с описанием авто‑режима.
     */
    private fun toggleAutoModeDetails() {
        autoModeDetailsExpanded = !autoModeDetailsExpanded
        if (autoModeDetailsExpanded) {
            tvAutoModeDetails.visibility = View.VISIBLE
            btnAutoModeDetails.text = getString(R.string.com_i_btn_hide_details)
        } else {
            tvAutoModeDetails.visibility = View.GONE
            btnAutoModeDetails.text = getString(R.string.com_i_btn_show_details)
        }
    }

    /**
     * Запускает замер скорости интернета.
     */
    private fun onStartSpeedTest() {
        // Needs VPN consent and does nothing but show a message while a VPN is active.
        runWithVpnPermission {
            presenter.startSpeedTest()
        }
    }

    /**
     * Раскрывает/скрывает подробное описание speed test.
     */
    private fun toggleSpeedTestDetails() {
        speedTestExpanded = !speedTestExpanded
        if (speedTestExpanded) {
            tvSpeedTestDetails.visibility = View.VISIBLE
            btnSpeedTestDetails.text = getString(R.string.com_i_btn_hide_details)
        } else {
            tvSpeedTestDetails.visibility = View.GONE
            btnSpeedTestDetails.text = getString(R.string.com_i_btn_show_details)
        }
    }

    /**
     * Запускает проверку подмены GPS.
     */
    private fun onCheckGpsMock() {
        presenter.onCheckGpsMock()
    }

    /**
     * Раскрывает/скрывает блок WebRTC.
     */
    private fun toggleWebrtcDetails() {
        webrtcExpanded = !webrtcExpanded
        if (webrtcExpanded) {
            tvWebrtcDetails.visibility = View.VISIBLE
            btnWebrtcDetails.text = getString(R.string.com_i_btn_hide_details)
        } else {
            tvWebrtcDetails.visibility = View.GONE
            btnWebrtcDetails.text = getString(R.string.com_i_btn_show_details)
        }
    }

    /**
     * Запускает проверку утечки WebRTC.
     */
    private fun checkWebRtcLeak() {
        // With a VPN active the check runs directly; otherwise it goes through the consent path,
        // although updateWebrtcAvailability disables the button in that case.
        if (App.isVpnActive) {
            presenter.checkWebRtcLeak()
            return
        }
        runWithVpnPermission {
            presenter.checkWebRtcLeak()
        }
    }

    /**
     * Обновляет доступность кнопки WebRTC в зависимости от статуса VPN.
     */
    private fun updateWebrtcAvailability() {
        // Button enabled and the hint hidden only while App.isVpnActive is true.
        val vpnActive = App.isVpnActive
        btnCheckWebrtcLeak.isEnabled = vpnActive
        btnCheckWebrtcLeak.alpha = if (vpnActive) 1.0f else 0.5f
        tvWebrtcVpnRequiredHint.visibility = if (vpnActive) View.GONE else View.VISIBLE
    }

    /**
     * Запрашивает разрешение VPN перед выполнением действия.
     * Если VPN уже активен, показывается сообщение и действие не выполняется.
     */
    private fun runWithVpnPermission(action: () -> Unit) {
        // Checks are ordered: active VPN shows a message and stops, a detached fragment stops,
        // emergency mode runs at once, and only then is consent checked.
        if (App.isVpnActive) {
            showMessage(requireActivity(), R.string.com_i_message_disable_vpn_to_use_tool)
            return
        }

        // context is null once the fragment is detached; the action is then dropped.
        val context = context ?: return
        val activity = getNavigationActivity()
        if (activity != null && activity.isEmergencyMode()) {
            action()
            return
        }

        // prepare returns null when consent is already held, so the action runs at once.
        val intent = VpnService.prepare(context)
        if (intent == null) {
            action()
        } else if (pendingAction == null) {
            pendingAction = action
            vpnPermissionLauncher.launch(intent)
        }
    }

    /**
     * Раскрывает детальный список сервисов.
     */
    private fun toggleServicesDetails() {
        servicesExpanded = !servicesExpanded
        if (servicesExpanded) {
            tvServicesDetails.visibility = View.VISIBLE
            btnServicesDetails.text = getString(R.string.com_i_btn_hide_details)
        } else {
            tvServicesDetails.visibility = View.GONE
            btnServicesDetails.text = getString(R.string.com_i_btn_show_details)
        }
    }

    /**
     * Раскрывает/скрывает блок проверки сайтов.
     */
    private fun toggleWebsiteCheckDetails() {
        websiteCheckExpanded = !websiteCheckExpanded
        if (websiteCheckExpanded) {
            tvWebsiteCheckDetails.visibility = View.VISIBLE
            btnWebsiteCheckDetails.text = getString(R.string.com_i_btn_hide_details)
        } else {
            tvWebsiteCheckDetails.visibility = View.GONE
            btnWebsiteCheckDetails.text = getString(R.string.com_i_btn_show_details)
        }
    }

    /**
     * Запускает проверку сервисов.
     */
    private fun onCheckServices() {
        presenter.checkServices()
    }

    /**
     * Обновляет сводку и список результатов проверки сервисов.
     */
    fun updateServicesSummary(ok: Int, uncertain: Int, blocked: Int) {
        // Re-enables the check button and resets its label, shows the counts, and redraws the list
        // under the blocking filter.
        btnCheckServices.isEnabled = true
        btnCheckServices.text = getString(R.string.com_i_btn_check_services)

        val sb = StringBuilder()
        sb.append(getString(R.string.com_i_services_summary, ok, uncertain, blocked))

        tvServicesSummary.text = sb.toString()
        tvServicesSummary.visibility = View.VISIBLE

        // The expand button appears only if some result has tier 2 or higher; with only tier-1
        // results there is nothing more to reveal.
        val hasUncertain = servicesResults.values.any { it.service.tier >= 2 }
        btnShowAllServices.visibility = if (hasUncertain) View.VISIBLE else View.GONE
        servicesFilterMode = SERVICES_FILTER_BLOCKING
        updateServicesDisplay()
    }

    /**
     * Показывает минимальный или расширенный список сервисов в зависимости от режима.
     */
    private fun showAllServices() {
        // Cycles BLOCKING to UNCERTAIN to OK and back to BLOCKING; any other value also returns to
        // BLOCKING.
        val nextMode = when (servicesFilterMode) {
            SERVICES_FILTER_BLOCKING -> SERVICES_FILTER_UNCERTAIN
            SERVICES_FILTER_UNCERTAIN -> SERVICES_FILTER_OK
            else -> SERVICES_FILTER_BLOCKING
        }
        servicesFilterMode = nextMode
        updateServicesDisplay()
    }

    /**
     * Отрисовывает список результатов по текущему фильтру.
     */
    private fun updateServicesDisplay() {
        // Rebuilds the whole list on each call. BLOCKING shows tier 1 only, UNCERTAIN tiers up to
        // 2, OK tiers up to 3; another mode value shows everything sorted by tier.
        layoutServicesList.removeAllViews()
        val filtered = when (servicesFilterMode) {
            SERVICES_FILTER_BLOCKING -> servicesResults.values.filter { it.service.tier == 1 }
            SERVICES_FILTER_UNCERTAIN -> servicesResults.values.filter { it.service.tier <= 2 }
            SERVICES_FILTER_OK -> servicesResults.values.filter { it.service.tier <= 3 }
            else -> servicesResults.values.sortedBy { it.service.tier }
        }
        for (r in filtered) {
            // Each result gets a vertical container holding a name/status row and, if the status
            // text has a second line, a hint below it.
            val container = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                // Padding values are raw pixels.
                setPadding(0, 12, 0, 12)
            }

            val row = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }

            val name = TextView(requireContext()).apply {
                text = "${r.service.icon} ${r.service.name}"
                textSize = 14f
                setTextColor(context.getColor(R.color.com_i_text_secondary))
                // Zero width with weight 1 lets the name fill the row and pushes the status to the
                // right edge.
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                )
            }

            val status = TextView(requireContext()).apply {
                textSize = 14f
                setTextColor(context.getColor(R.color.com_i_text_secondary))
                gravity = Gravity.END
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }

            val ctx = requireContext()
            // Accessible results are split by httpCode (200, 400, 403, another code, none); the
            // rest are checked by errorType and code in order. For example, an inaccessible result
            // with errorType "SSL" and code 451 gets the 451 string, since that check comes first.
            val fullStatusText = when {
                r.accessible && r.httpCode == 200 -> ctx.getString(R.string.com_i_services_status_blocked_browser, ctx.getString(R.string.ok))
                r.accessible && r.httpCode == 400 -> ctx.getString(R.string.com_i_services_status_blocked_vpn_browser, ctx.getString(R.string.ok))
                r.accessible && r.httpCode == 403 -> ctx.getString(R.string.com_i_services_status_blocked_vpn_app, ctx.getString(R.string.ok))
                r.accessible && r.httpCode != null -> ctx.getString(R.string.com_i_services_status_blocked, ctx.getString(R.string.ok), r.httpCode)
                r.accessible -> ctx.getString(R.string.com_i_services_status_blocked_cookie, ctx.getString(R.string.ok))
                r.errorType == "DNS" -> ctx.getString(R.string.com_i_services_status_dns)
                r.errorType == "TIMEOUT" -> ctx.getString(R.string.com_i_services_status_timeout)
                r.errorType == "REFUSED" -> ctx.getString(R.string.com_i_services_status_refused)
                r.httpCode == 451 -> ctx.getString(R.string.com_i_services_status_blocked_451)
                r.errorType == "SSL" -> ctx.getString(R.string.com_i_services_status_ssl)
                r.httpCode != null -> ctx.getString(R.string.com_i_services_status_error, ctx.getString(R.string.com_i_status_blocked), r.httpCode)
                r.errorType != null -> ctx.getString(R.string.com_i_services_status_error_detail, ctx.getString(R.string.com_i_status_blocked))
                else -> ctx.getString(R.string.com_i_services_status_error_detail, ctx.getString(R.string.com_i_status_blocked))
            }

            // The first line goes into the status column; the second, if any, becomes an indented
            // grey hint, and later lines are not shown.
            val parts = fullStatusText.split("\n")
            status.text = parts[0]

            row.addView(name)
            row.addView(status)
            container.addView(row)

            if (parts.size > 1) {
                val hintView = TextView(requireContext()).apply {
                    text = "       ${parts[1]}"
                    textSize = 12f
                    setTextColor(context.getColor(R.color.grey))
                    setPadding(0, 4, 0, 0)
                }
                container.addView(hintView)
            }

            layoutServicesList.addView(container)
        }

        if (btnShowAllServices.visibility == View.VISIBLE) {
            // Each mode's next threshold is one above the highest tier it shows; the label offers
            // more only if some result reaches that tier. Example: in UNCERTAIN mode the threshold
            // is 3, so a tier-3 result keeps the show-all label.
            val nextThreshold = when (servicesFilterMode) {
                SERVICES_FILTER_BLOCKING -> 2
                SERVICES_FILTER_UNCERTAIN -> 3
                SERVICES_FILTER_OK -> 4
                else -> null
            }
            val hasMore = nextThreshold != null && servicesResults.values.any { it.service.tier >= nextThreshold }
            btnShowAllServices.text =
                if (hasMore) getString(R.string.com_i_btn_show_all_services) else getString(R.string.com_i_btn_hide_services)
        }
    }

    /**
     * Запускает проверку введённого сайта.
     */
    private fun onCheckWebsite() {
        // Passes the field's raw text; any checking of the URL is left to the presenter.
        presenter.onCheckWebsite(etWebsiteUrl.text.toString())
    }

    /**
     * Paired with hideWebsiteCheckProgress: the button stays disabled and the old result stays
     * hidden until the presenter hides the progress.
     */
    override fun showWebsiteCheckProgress() {
        progressWebsiteCheck.visibility = View.VISIBLE
        btnCheckWebsite.isEnabled = false
        tvWebsiteCheckResult.visibility = View.GONE
    }

    override fun hideWebsiteCheckProgress() {
        progressWebsiteCheck.visibility = View.GONE
        btnCheckWebsite.isEnabled = true
    }

    /**
     * Показывает итог проверки сайта (доступен/заблокирован).
     */
    override fun showWebsiteCheckResult(url: String, available: Boolean) {
        // Result is two lines, the status then the URL, colored green when available and red when
        // not.
        tvWebsiteCheckResult.visibility = View.VISIBLE
        val statusText = if (available) {
            "\uD83D\uDFE2 ${getString(R.string.ok)}"
        } else {
            "\uD83D\uDD34 ${getString(R.string.com_i_status_blocked)}"
        }
        tvWebsiteCheckResult.text = "$statusText\n$url"
        val colorRes = if (available) R.color.green_600 else R.color.red
        tvWebsiteCheckResult.setTextColor(requireContext().getColor(colorRes))
    }

    override fun hideRecommendation() {
        layoutRecommendation.visibility = View.GONE
    }

    /**
     * Применяет рекомендованный протокол.
     */
    private fun onApplyRecommendation() {
        presenter.onApplyRecommendation()
    }

    override fun setDiagnosticsActive(active: Boolean) {
        // Resets every card to not checked; that path does not touch diagnosticsCache, so cached
        // results survive for refreshProtocolStatuses.
        if (active) {
            btnCheckAllProtocols.isEnabled = false
            btnCheckAllProtocols.alpha = 0.5f
            showProtocolResult(Protocol.OPENVPN, VpnProtocolChecker.ProtocolCheckStatus.NOT_CHECKED, null, null, null)
            showProtocolResult(Protocol.SS, VpnProtocolChecker.ProtocolCheckStatus.NOT_CHECKED, null, null, null)
            showProtocolResult(Protocol.WG, VpnProtocolChecker.ProtocolCheckStatus.NOT_CHECKED, null, null, null)
            openVpnDetailsShown = false
            ssDetailsShown = false
            wgDetailsShown = false
            layoutDetailsOpenVpn.visibility = View.GONE
            layoutDetailsSs.visibility = View.GONE
            layoutDetailsWg.visibility = View.GONE

            // Collapses every explanation panel and restores its show-details label, so a new run
            // starts with a compact screen.
            sectionDetailsExpanded = false
            tvSectionDetails.visibility = View.GONE
            btnSectionDetails.text = getString(R.string.com_i_btn_show_details)

            autoModeDetailsExpanded = false
            tvAutoModeDetails.visibility = View.GONE
            btnAutoModeDetails.text = getString(R.string.com_i_btn_show_details)

            speedTestExpanded = false
            tvSpeedTestDetails.visibility = View.GONE
            btnSpeedTestDetails.text = getString(R.string.com_i_btn_show_details)

            servicesExpanded = false
            tvServicesDetails.visibility = View.GONE
            btnServicesDetails.text = getString(R.string.com_i_btn_show_details)

            websiteCheckExpanded = false
            tvWebsiteCheckDetails.visibility = View.GONE
            btnWebsiteCheckDetails.text = getString(R.string.com_i_btn_show_details)

            webrtcExpanded = false
            tvWebrtcDetails.visibility = View.GONE
            btnWebrtcDetails.text = getString(R.string.com_i_btn_show_details)
        } else {
            // When diagnostics end, an open navigation request is given a chance to complete.
            finishPendingNavigation()
        }
    }

    /**
     * Пытается запустить проверку протокола с заранее загруженной конфигурацией
     * (методы presenter'а ищутся по имени через рефлексию).
     */
    private fun tryPreloadedProtocolCheck(protocol: Protocol): Boolean {
        // Returns false unless the emergency preload succeeded; otherwise it tries the two names
        // with one parameter, passes the protocol, and returns true only if a call was made
        // without throwing.
        if (!preloadSucceeded) {
            return false
        }
        return invokePresenterMethod(
            methodNames = arrayOf("onCheckProtocolClickedWithPreloadedConfig", "onCheckProtocolClickedUsingPreloadedConfig"),
            args = arrayOf(protocol)
        )
    }

    /**
     * Null when the fragment is not attached or its host is another activity.
     */
    private fun getNavigationActivity(): NavigationActivity? {
        return activity as? NavigationActivity
    }

    private fun finishPendingNavigation() {
        // Runs only for an open request that has not started; setting navigationStarted here
        // blocks any later call from repeating it.
        if (!navigationRequested || navigationStarted) return
        navigationRequested = false
        navigationStarted = true
        // With nothing pending, the request is closed without notifying the activity.
        if (!navigationPending) {
            navigationPending = false
            return
        }
        val navActivity = getNavigationActivity()
        if (navActivity != null) {
            navActivity.onDiagnosticsFinished()
            navigationDeferred = false
        } else {
            // No NavigationActivity right now, so onResume makes the call later.
            navigationDeferred = true
        }
        navigationPending = false
    }

    /**
     * Calls the first presenter method whose name is listed and whose parameter count equals
     * args.size; parameter types are not compared. Any Throwable, including one thrown inside the
     * called method or an argument mismatch, makes the result false.
     */
    private fun invokePresenterMethod(methodNames: Array<String>, args: Array<Any?>): Boolean {
        return try {
            val target = presenter
            methodNames.joinToString(", ")
            for (name in methodNames) {
                // Class.methods lists only public methods, including inherited ones, so a private
                // presenter method with a listed name is never found.
                val method = target.javaClass.methods.firstOrNull {
                    it.name == name && it.parameterTypes.size == args.size
                }
                if (method != null) {
                    method.name
                    method.isAccessible = true
                    method.invoke(target, *args)
                    method.name
                    return true
                }
            }
            false
        } catch (t: Throwable) {
            t.message
            false
        }
    }

    /**
     * Each cancel runs the animator's end listener while its slot still holds it; the progress map
     * is cleared after that and the gate is closed, so later progress calls are ignored.
     */
    private fun resetDiagnosticsState() {
        for (i in animators.indices) {
            animators[i]?.cancel()
            animators[i] = null
        }
        progressByProtocol.clear()
        protocolAnimating.fill(false)
    }

    /**
     * Короткие константы фильтров списка сервисов.
     */
    private companion object {
        /**
         * Each value equals the highest service tier its filter shows, which is why the
         * next-threshold values in updateServicesDisplay are these plus one.
         */
        const val SERVICES_FILTER_BLOCKING = 1
        const val SERVICES_FILTER_UNCERTAIN = 2
        const val SERVICES_FILTER_OK = 3
    }
}
