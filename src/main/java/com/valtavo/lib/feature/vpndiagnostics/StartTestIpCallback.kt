/*
 * Forwards an IP lookup result to the fragment's main-thread handler, and drops it once the
 * fragment is no longer added.
 */
package com.valtavo.lib.feature.vpndiagnostics

import ads_mobile_sdk.gv3

class StartTestIpCallback(
    private val fragment: WebRtcCheckFragment
) : IpCheckerHelper.IpCheckCallback {
    override fun onIpResult(data: String, testIjazah: String) {
        if (!fragment.isAdded) return
        fragment.mainHandler.post(gv3(fragment, testIjazah, data, 11))
    }
}
