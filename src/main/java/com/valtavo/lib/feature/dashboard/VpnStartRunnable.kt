/*
 * Carries out one VPN start request for a DashboardFragment, with the path chosen by action. The
 * Shadowsocks path stores the config and builds profiles from it, using the fragment's current
 * name view and filter preference. It then launches the fragment's service launcher and updates
 * the first-connection preference. WireGuard and every other action value are handed back to the
 * fragment.
 */
package com.valtavo.lib.feature.dashboard

import com.github.shadowsocks.Core
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.utils.DirectBoot
import com.valtavo.lib.util.SharedPrefs
import java.sql.SQLException

class VpnStartRunnable(val fragment: DashboardFragment, val config: String, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            ACTION_SHADOWSOCKS -> {
                try {
                    // A failure to store the config is ignored, so the connection attempt still
                    // goes ahead.
                    SharedPrefs.saveActiveServerConfig(fragment.context, config)
                } catch (ignored: Exception) {
                }
                Core.j()
                val profiles = Profile.findAllUrls(config, null)
                val iterator = profiles.iterator()

                // Only SQLException is caught for each profile, so a failing profile is skipped
                // and the loop carries on. switchProfile runs for each profile in order, so the
                // last profile processed is the last one passed to it.
                while(iterator.hasNext()) {

                    try {
                        val profile = iterator.next()
                        PrivateDatabase.a().a()
                        DirectBoot.a()
                        profile.name = fragment.nameView.text.toString()
                        // The default is an empty string when the key is unset, and in that case
                        // proxyApps ends up false.
                        profile.individual = fragment.settingPreferences.prefs.getString("key_vpn_filter_ss", "")!!
                        profile.proxyApps = profile.individual.isNotEmpty()
                        profile.bypass = false
                        ProfileManager.a(profile)
                        Core.switchProfile(profile.id)
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    }
                }

                try {
                    fragment.startServiceLauncher.launch(null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The stored default is true, so this condition holds when the key has never been
                // written. The first connection therefore always reaches the call that passes
                // false for that key.
                if (fragment.activity == null || !fragment.shouldShowAds() ||
                    fragment.settingPreferences.prefs.getBoolean("key_first_connection", true)
                ) {
                    fragment.settingPreferences.prefs.edit().putBoolean("key_first_connection", false).apply()
                }

            }

            // Any action other than 0 or 1, for example 2, falls through to handleVpnLevel.
            ACTION_WIREGUARD -> fragment.startWireGuard(config)
            else -> DashboardFragment.handleVpnLevel(fragment, config)
        }
    }

    companion object {
        const val ACTION_SHADOWSOCKS = 0
        const val ACTION_WIREGUARD = 1
    }
}
