/*
 * Stand-in for the Shadowsocks engine's consent screen (com.github.shadowsocks.VpnRequestActivity),
 * which the engine opens when it is started without VPN consent. The stand-in asks for consent
 * through StartService in the app's own screen instead, so this is only the Activity the app's
 * result callbacks finish.
 */
package com.github.shadowsocks;

import android.app.Activity;

public class VpnRequestActivity extends Activity {
}
