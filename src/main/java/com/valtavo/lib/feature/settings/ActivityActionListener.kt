/*
 * Clicks on PrivacySettingsActivity by kind: 0 (the toolbar's back arrow) closes the screen; 1 (the
 * privacy options button) and 2 (its text) show the consent form again through
 * GoogleMobileAdsConsentManager, then redraw the stored consent switches, or say that no form is
 * available.
 */
package com.valtavo.lib.feature.settings

import android.view.View
import android.widget.Toast

import com.valtavo.lib.R
import com.valtavo.lib.consent.GoogleMobileAdsConsentManager

class ActivityActionListener(val activity: PrivacySettingsActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            activity.finish()
            return
        }
        GoogleMobileAdsConsentManager.showConsentFormAgain(activity, { activity.loadConsentStates() }, {
            Toast.makeText(activity, R.string.privacy_options_unavailable, Toast.LENGTH_SHORT).show()
        })
    }
}
