/*
 * Settings screen that renders state pushed by SettingPresenter through the SettingView callbacks
 * and forwards user input through listener objects keyed by number. onCreateView only finds views;
 * some exist only outside Play Store release builds or only in portrait, and stay null otherwise.
 * onViewCreated attaches the presenter, wires SettingCheckedListener and SettingClickListener
 * instances, sets up the optional nearby section and restores the theme choice from
 * SettingPreferences, and onDestroyView detaches the presenter again. onResume refreshes state
 * that can change outside the app: the always-on VPN checkbox and the battery-optimization radio.
 */
package com.valtavo.lib.feature.settings

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.NearbyAPIHelper;
import com.valtavo.lib.Preferences;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.consent.GoogleMobileAdsConsentManager;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.base.BaseFragment;
import com.valtavo.lib.feature.faq.CallbackAdapter as FaqCallbackAdapter;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.serverlist.ServerListFragment;

import javax.inject.Inject;

class SettingFragment : BaseFragment(), SettingView, View.OnClickListener {
    /**
     * Created lazily in onViewCreated and kept on the fragment, so a recreated view reuses the
     * same helper; only its statusListener is replaced.
     */
    @JvmField
    var nearbyHelper: NearbyAPIHelper? = null

    @JvmField
    @Inject
    var presenter: SettingPresenter? = null

    @JvmField
    @Inject
    var context: Context? = null

    var isLoading = false

    var serverNameTextView: TextView? = null
    var connectOnStartupCheckBox: CheckBox? = null

    /**
     * Theme switches found only in non-Play builds in portrait orientation; they are null
     * otherwise, so selectTheme checks them before use.
     */
    var autoThemeSwitch: SwitchCompat? = null
    var nightThemeSwitch: SwitchCompat? = null
    var darkThemeSwitch: SwitchCompat? = null

    var connectButton: LinearLayout? = null
    var nearbyLayout: LinearLayout? = null

    var autoUpdateServersCheckBox: CheckBox? = null
    var autoConnectOnDataChangeCheckBox: CheckBox? = null
    var disableIpv6CheckBox: CheckBox? = null

    var enableEx4CheckBox: CheckBox? = null
    var obfsCheckBox: CheckBox? = null
    var alwaysOnVpnCheckBox: CheckBox? = null
    var dedicatedServerRadioButton: RadioButton? = null
    var fastestServerRadioButton: RadioButton? = null
    var darkModeRadioButton: RadioButton? = null
    var lightModeRadioButton: RadioButton? = null
    var nightModeRadioButton: RadioButton? = null
    @JvmField
    var nearbyConnectionRadioButton: RadioButton? = null

    var themeGroup: RadioGroup? = null
    var autoTheme: RadioButton? = null

    var batteryOptimizationRadioButton: RadioButton? = null
    var lastServerRadioButton: RadioButton? = null
    var autoConnectRow: View? = null
    var secondRow: View? = null
    var privacyRow: View? = null

    var titleTextView: TextView? = null

    // The switches of the settings SettingView draws, each driven by SettingCheckedChangeListener
    // with the type of its setting.
    @JvmField
    var pingServerSwitch: SwitchCompat? = null
    @JvmField
    var minClientsSwitch: SwitchCompat? = null
    @JvmField
    var defaultProtocolSwitch: SwitchCompat? = null
    @JvmField
    var ssProtocolSwitch: SwitchCompat? = null
    var disconnectNotifySwitch: SwitchCompat? = null
    var sortByPingSwitch: SwitchCompat? = null
    var groupByCountrySwitch: SwitchCompat? = null
    var pushAlwaysSwitch: SwitchCompat? = null
    var englishSwitch: SwitchCompat? = null


    /**
     * closeParent runs and isLoading is reset even when the fragment is detached; the toast is
     * skipped when getContext is null. A true result shows save_success, false shows
     * error_save_settings_failed.
     */
    fun showSaveResult(result: Boolean) {
        closeParent()

        isLoading = false
        if (getContext() == null) {
            return
        }

        Toast.makeText(getContext(), if (result) R.string.save_success else R.string.error_save_settings_failed, Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Checking the last-server option recolours the dedicated-server title and server name clear
     * blue via highlightOption(false); unchecking it changes no colours.
     */
    fun setLastServerChecked(checked: Boolean) {
        lastServerRadioButton!!.setChecked(checked)

        if (checked) {
            highlightOption(false)
        }
    }

    fun setAutoUpdateChecked(checked: Boolean) {
        autoUpdateServersCheckBox!!.setChecked(checked)
    }

    /**
     * Theme 0 checks the light radio and autoThemeSwitch, 1 the dark radio and darkThemeSwitch, 2
     * the night radio and nightThemeSwitch; switches are touched only when they were found, and any
     * other value changes nothing.
     */
    fun selectTheme(theme: Int) {
        when (theme) {
            0 -> {
                lightModeRadioButton!!.setChecked(true)
                if (autoThemeSwitch != null) {
                    autoThemeSwitch!!.setChecked(true)
                }
            }

            1 -> {
                darkModeRadioButton!!.setChecked(true)
                if (darkThemeSwitch != null) {
                    darkThemeSwitch!!.setChecked(true)
                }
            }

            2 -> {
                nightModeRadioButton!!.setChecked(true)
                if (nightThemeSwitch != null) {
                    nightThemeSwitch!!.setChecked(true)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        serverNameTextView = view.findViewById<TextView?>(R.id.settings_default_server)
        titleTextView = view.findViewById<TextView?>(R.id.dedicated_server_text_view)
        connectOnStartupCheckBox = view.findViewById<CheckBox?>(R.id.connect_on_startup_check_box)
        dedicatedServerRadioButton = view.findViewById<RadioButton?>(R.id.dedicated_server_radio_button)

        lastServerRadioButton = view.findViewById<RadioButton?>(R.id.last_server_radio_button)

        autoUpdateServersCheckBox = view.findViewById<CheckBox?>(R.id.auto_update_servers_check_box)
        autoConnectOnDataChangeCheckBox = view.findViewById<CheckBox?>(R.id.auto_connect_on_data_change_check_box)
        disableIpv6CheckBox = view.findViewById<CheckBox?>(R.id.disable_ipv6_check_box)
        obfsCheckBox = view.findViewById<CheckBox?>(R.id.enable_obfs_check_box)

        // enableEx4CheckBox and batteryOptimizationRadioButton are looked up only outside Play
        // Store release builds and stay null there; onViewCreated, onResume and setVpnActive test
        // them for null. The battery row, gone in the layout, shows only where it is bound.
        run {
            if (!App.isPlayStoreRelease()) {
                enableEx4CheckBox = view.findViewById<CheckBox?>(R.id.enable_ex4_check_box)
            }
        }

        if (!App.isPlayStoreRelease()) {
            batteryOptimizationRadioButton = view.findViewById<RadioButton?>(R.id.battery_optimization_radio_button)
            batteryOptimizationRadioButton!!.setVisibility(View.VISIBLE)
        }
        fastestServerRadioButton = view.findViewById<RadioButton?>(R.id.fastest_server_radio_button)
        themeGroup = view.findViewById<RadioGroup?>(R.id.theme_radio_group)
        autoTheme = view.findViewById<RadioButton?>(R.id.auto)
        lightModeRadioButton = view.findViewById<RadioButton?>(R.id.light_mode_radio_button)
        darkModeRadioButton = view.findViewById<RadioButton?>(R.id.dark_mode_radio_button)
        nightModeRadioButton = view.findViewById<RadioButton?>(R.id.night_mode_radio_button)

        if (!App.isPlayStoreRelease()
            && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            autoThemeSwitch = view.findViewById<SwitchCompat?>(R.id.auto_theme_switch)
            darkThemeSwitch = view.findViewById<SwitchCompat?>(R.id.dark_theme_switch)
            nightThemeSwitch = view.findViewById<SwitchCompat?>(R.id.night_theme_switch)
        }

        connectButton = view.findViewById<LinearLayout?>(R.id.connect_button)
        autoConnectRow = view.findViewById<View?>(R.id.auto_connect_check_box)

        secondRow = view.findViewById<View?>(R.id.row4)
        privacyRow = view.findViewById<View?>(R.id.row5)

        // Show/hide privacy options row based on consent requirements
        if (privacyRow != null) {
            if (GoogleMobileAdsConsentManager.isConsentRequired()) {
                privacyRow!!.setVisibility(View.VISIBLE)
                privacyRow!!.setOnClickListener { startActivity(Intent(getActivity(), PrivacySettingsActivity::class.java)) }
            } else {
                privacyRow!!.setVisibility(View.GONE)
            }
        }

        alwaysOnVpnCheckBox = view.findViewById<CheckBox?>(R.id.always_on_vpn_check_box)
        nearbyConnectionRadioButton = view.findViewById<RadioButton?>(R.id.nearby_connection_radio_button)
        nearbyLayout = view.findViewById<LinearLayout?>(R.id.connect_nearby_layout)

        connectButton!!.setOnClickListener(SettingClickListener(this, 0))

        pingServerSwitch = view.findViewById<SwitchCompat?>(R.id.ping_server_switch)
        minClientsSwitch = view.findViewById<SwitchCompat?>(R.id.min_clients_switch)
        defaultProtocolSwitch = view.findViewById<SwitchCompat?>(R.id.default_protocol_switch)
        ssProtocolSwitch = view.findViewById<SwitchCompat?>(R.id.ss_protocol_switch)
        disconnectNotifySwitch = view.findViewById<SwitchCompat?>(R.id.disconnect_notify_switch)
        sortByPingSwitch = view.findViewById<SwitchCompat?>(R.id.sort_by_ping_switch)
        groupByCountrySwitch = view.findViewById<SwitchCompat?>(R.id.group_by_country_switch)
        pushAlwaysSwitch = view.findViewById<SwitchCompat?>(R.id.push_always_switch)
        englishSwitch = view.findViewById<SwitchCompat?>(R.id.english_switch)

        return view
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated: each view creation attaches the presenter and
        // each view destruction detaches it.
        presenter!!.detachView()
    }

    override fun onResume() {
        super.onResume()

        // Re-read on every resume because the always-on VPN app and the battery-optimization
        // exemption can be changed in system settings while this screen is in the background.
        bindAlwaysOnVpn()

        if (!App.isPlayStoreRelease()) {
            if (batteryOptimizationRadioButton != null) {
                val context: Context = this.requireContext()
                // Checked when PowerManager reports this package as exempt from battery
                // optimizations.
                batteryOptimizationRadioButton!!.setChecked((context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.getPackageName()))
            }
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter!!.attachView(this)

        // Attached after attachView, so drawing the stored values stores nothing again.
        englishSwitch!!.setOnCheckedChangeListener(SettingCheckedChangeListener(1, this))
        ssProtocolSwitch!!.setOnCheckedChangeListener(SettingCheckedChangeListener(2, this))
        connectOnStartupCheckBox!!.setOnCheckedChangeListener(SettingCheckedChangeListener(4, this))
        pingServerSwitch!!.setOnCheckedChangeListener(SettingCheckedChangeListener(5, this))
        minClientsSwitch!!.setOnClickListener(SettingClickListener(this, 5))
        disconnectNotifySwitch!!.setOnCheckedChangeListener(SettingCheckedChangeListener(6, this))
        sortByPingSwitch!!.setOnCheckedChangeListener(SettingCheckedChangeListener(7, this))
        groupByCountrySwitch!!.setOnCheckedChangeListener(SettingCheckedChangeListener(8, this))
        pushAlwaysSwitch!!.setOnCheckedChangeListener(SettingCheckedChangeListener(9, this))
        defaultProtocolSwitch!!.setOnCheckedChangeListener(SettingCheckedChangeListener(10, this))

        obfsCheckBox!!.setOnCheckedChangeListener(SettingCheckedListener(this, 0))
        dedicatedServerRadioButton!!.setOnCheckedChangeListener(SettingCheckedListener(this, 2))
        lastServerRadioButton!!.setOnClickListener(SettingClickListener(this, 2))
        autoUpdateServersCheckBox!!.setOnCheckedChangeListener(SettingCheckedListener(this, 3))
        autoConnectOnDataChangeCheckBox!!.setOnCheckedChangeListener(SettingCheckedListener(this, 4))
        disableIpv6CheckBox!!.setOnCheckedChangeListener(SettingCheckedListener(this, 5))

        if (enableEx4CheckBox != null) {
            enableEx4CheckBox!!.setOnCheckedChangeListener(SettingCheckedListener(this, 6))
        }

        if (batteryOptimizationRadioButton != null) {
            batteryOptimizationRadioButton!!.setOnClickListener(SettingClickListener(this, 6))
        }

        if (fastestServerRadioButton != null) {
            fastestServerRadioButton!!.setOnClickListener(SettingClickListener(this, 1))
        }

        // The light, night and dark radios store nothing: the theme is picked in theme_radio_group.
        lightModeRadioButton!!.setOnCheckedChangeListener(SettingCheckedListener(this, 7))

        nightModeRadioButton!!.setOnCheckedChangeListener(SettingCheckedListener(this, 9))

        darkModeRadioButton!!.setOnCheckedChangeListener(SettingCheckedListener(this, 10))

        val preferences = Preferences(this.context!!)

        // The nearby section is shown only outside Play Store release builds and only when a
        // nearby id is stored; otherwise it is hidden and no NearbyAPIHelper is created.
        if (App.isPlayStoreRelease() || preferences.getNearbyId().isEmpty()) {
            if (nearbyLayout != null) {
                nearbyLayout!!.setVisibility(View.GONE)
            }
        } else {
            var nearbyHelper = this.nearbyHelper
            if (nearbyHelper == null) {
                nearbyHelper = NearbyAPIHelper(this.requireActivity(), preferences.getNearbyName(), null)
                this.nearbyHelper = nearbyHelper
            }
            // Reassigned on every view creation so the helper reports to this fragment with its
            // current views.
            nearbyHelper.statusListener = FaqCallbackAdapter(this, 2)
            nearbyLayout!!.setVisibility(View.VISIBLE)
            nearbyConnectionRadioButton!!.setOnCheckedChangeListener(SettingCheckedChangeListener(3, this))
        }

        // The auto theme option is offered only on Android 10 (API 29, Q) and newer.
        autoTheme!!.setVisibility(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) View.VISIBLE else View.GONE)
        val settingPreferences: SettingPreferences = SettingPreferences(getActivity(), Gson())
        // Saved key_theme 0 selects auto where auto is visible and light otherwise, 1 selects
        // light and 2 dark; any other value checks nothing. On API 28, key_theme 0 hides auto and
        // checks light.
        when (settingPreferences.prefs.getInt("key_theme", 0)) {
            0 -> if (autoTheme!!.getVisibility() == View.VISIBLE) {
                themeGroup!!.check(R.id.auto)
            } else {
                themeGroup!!.check(R.id.light)
            }

            1 -> themeGroup!!.check(R.id.light)
            2 -> themeGroup!!.check(R.id.dark)
        }

        // Attached after the initial check, so restoring the saved theme does not reach
        // ThemeModeListener.
        themeGroup!!.setOnCheckedChangeListener(ThemeModeListener(this, settingPreferences))

        if (autoConnectRow != null) {
            autoConnectRow!!.setOnClickListener(SettingClickListener(this, 0))
        }

        if (secondRow != null) {
            secondRow!!.setOnClickListener(SettingClickListener(this, 1))
        }
    }

    fun setAutoConnectOnDataChangeChecked(checked: Boolean) {
        autoConnectOnDataChangeCheckBox!!.setChecked(checked)
    }

    fun onEmptyState() {
        //no state
    }

    /**
     * Same recolouring rule as setLastServerChecked, applied to the dedicated-server radio.
     */
    fun setDedicatedServerChecked(checked: Boolean) {
        dedicatedServerRadioButton!!.setChecked(checked)

        if (checked) {
            highlightOption(false)
        }
    }

    override fun setStartVpn(checked: Boolean) {
        connectOnStartupCheckBox!!.setChecked(checked)
    }

    override fun showSelectedServer(defaultServer: Server) {
        serverNameTextView!!.setText(defaultServer.name)
    }

    fun setVpnActive(active: Boolean) {
        // The VPN service is toggled through the NavigationActivity host when one is attached;
        // enableEx4CheckBox, present only outside Play builds, mirrors the requested state either way.
        if (getActivity() != null) {
            (getActivity() as NavigationActivity).changeStatusService(active)
        }

        if (enableEx4CheckBox != null) {
            enableEx4CheckBox!!.setChecked(active)
        }
    }

    fun closeParent() {
        // Any failure, including a missing host or a host of another type, is swallowed, so
        // showSaveResult can call this while detached.
        try {
            (getActivity() as NavigationActivity).showDashboard()
        } catch (e: Exception) {
            // ignored
        }
    }

    fun setObfsChecked(checked: Boolean) {
        obfsCheckBox!!.setChecked(checked)
    }

    /**
     * Ticks alwaysOnVpnCheckBox when the system always_on_vpn_app setting equals this package name.
     * SettingCheckedListener() is attached only while that setChecked runs, and
     * SettingCheckedChangeListener 0 (the block-connections dialog) replaces it afterwards, so the
     * initial tick never reaches it. If reading the setting fails, the error is printed, the box
     * keeps its state and listener 0 is still attached.
     */
    fun bindAlwaysOnVpn() {
        try {
            val cr = getActivity()!!.getContentResolver()
            val featureEnabled =
                this.context!!.getPackageName().equals(Settings.Secure.getString(cr, "always_on_vpn_app"))

            alwaysOnVpnCheckBox!!.setOnCheckedChangeListener(SettingCheckedListener())
            alwaysOnVpnCheckBox!!.setChecked(featureEnabled)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        alwaysOnVpnCheckBox!!.setOnCheckedChangeListener(SettingCheckedChangeListener(0, this))
    }

    /**
     * A true flag paints the title white and the server name dark gray and unchecks both the
     * last-server and dedicated-server radios; a false flag paints both texts clear blue and
     * leaves the radios alone.
     */
    fun highlightOption(flag: Boolean) {
        titleTextView!!.setTextColor(getResources().getColor(if (flag) R.color.white_color else R.color.clear_blue_color))
        serverNameTextView!!.setTextColor(getResources().getColor(if (flag) R.color.gray_dark else R.color.clear_blue_color))

        if (flag) {
            lastServerRadioButton!!.setChecked(false)
            dedicatedServerRadioButton!!.setChecked(false)
        }
    }

    fun openServerList() {
        if (getActivity() != null) {
            val naviActivity = getActivity() as NavigationActivity?
            val fragment = ServerListFragment()
            fragment.openedFromSettings = true
            naviActivity!!.replaceFragment(fragment)
            naviActivity.titleView.setText(R.string.menu_server_list)
            naviActivity.selectTab(naviActivity.serverListItem)

            App.screenName = "SERVER_LIST"
        }
    }

    fun setSectionsVisible(showConnect: Boolean, showNearby: Boolean, showVpnService: Boolean) {
        // Each flag controls one theme radio and its label: showConnect the light option,
        // showNearby the dark option, showVpnService the night option. Label failures are only
        // printed, so the radios are updated even when the labels cannot be.
        lightModeRadioButton!!.setVisibility(if (showConnect) View.VISIBLE else View.GONE)
        darkModeRadioButton!!.setVisibility(if (showNearby) View.VISIBLE else View.GONE)
        nightModeRadioButton!!.setVisibility(if (showVpnService) View.VISIBLE else View.GONE)

        try {
            requireView().findViewById<View>(R.id.light_mode_text_view)!!.visibility =
                if (showConnect) View.VISIBLE else View.GONE
            requireView().findViewById<View>(R.id.dark_mode_text_view)!!.visibility =
                if (showNearby) View.VISIBLE else View.GONE
            requireView().findViewById<View>(R.id.night_mode_text_view)!!.visibility =
                if (showVpnService) View.VISIBLE else View.GONE
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun setDisableIpv6Checked(checked: Boolean) {
        disableIpv6CheckBox!!.setChecked(checked)
    }

    override fun showLoading() {
        isLoading = true
    }

    override fun hideLoading() {
        isLoading = false
    }

    // This screen has no error view.
    override fun showErrorView() {
    }

    override fun hideErrorView() {
    }

    /** Servers are picked in the server list (openServerList); this screen lists none. */
    override fun showServers(servers: List<Server>) {
    }

    override fun setDisconnectNotify(isDisconnectNotify: Boolean) {
        disconnectNotifySwitch!!.setChecked(isDisconnectNotify)
    }

    override fun setPingServer(isServerPing: Boolean) {
        pingServerSwitch!!.setChecked(isServerPing)
    }

    /** Manual selection off looks like highlightOption(true): the server texts greyed out. */
    override fun setServerSelectionEnabled(isEnabled: Boolean) {
        highlightOption(!isEnabled)
    }

    override fun setSortByPing(isSortByPing: Boolean) {
        sortByPingSwitch!!.setChecked(isSortByPing)
    }

    override fun setGroupByCountry(isGroupByCountry: Boolean) {
        groupByCountrySwitch!!.setChecked(isGroupByCountry)
    }

    override fun setProtocolMode(isAuto: Boolean) {
        defaultProtocolSwitch!!.setChecked(isAuto)
        ssProtocolSwitch!!.setChecked(!isAuto)
    }

    override fun setPushAlways(isPushAlways: Boolean) {
        pushAlwaysSwitch!!.setChecked(isPushAlways)
    }

    override fun setFindMinClients(isFind: Boolean) {
        minClientsSwitch!!.setChecked(isFind)
    }

    override fun setEnglish(isEng: Boolean) {
        englishSwitch!!.setChecked(isEng)
    }

    override fun onClick(view: View) {
        // Only connect_button clicks are handled; any other view passed here is ignored.
        if (view.getId() == R.id.connect_button) {
            openServerList()
        }
    }
}
