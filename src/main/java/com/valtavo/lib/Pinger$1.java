/*
 * Declared as a networktools Ping.PingListener, with no body of its own.
 */
package com.valtavo.lib;

import com.stealthcopter.networktools.Ping;

class Pinger$1 implements Ping.PingListener {}
