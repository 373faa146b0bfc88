/*
 * Wraps a deferred call in a single function object. kind picks the branch, and target and
 * argument are cast to the types that branch expects. invoke returns that branch's result, or Unit
 * for kinds 0 to 2. If target or argument has the wrong type for the kind, the cast throws
 * ClassCastException, and any kind outside 0 to 12 falls to the last branch.
 */
package com.valtavo.lib.feature.paywall

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.Gp
import com.inmobi.media.Hp
import com.inmobi.media.Nq
import com.inmobi.media.Oq
import com.inmobi.media.T5
import com.inmobi.media.r_2
import com.valtavo.lib.troubleshooting.EmergencyMode
import kotlin.jvm.internal.Ref
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.internal.JsonNamesMapKt
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.ws.RealWebSocket

/** Отложенное действие; что именно выполняется, выбирает [kind]. */
class PaywallDispatchFunction(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val h = target as PaywallBillingHelper
                val p = argument as PaywallPrices
                val l = h.listener
                // Loading is flagged before prices are delivered, so the listener always sees
                // onLoading(true) first and then onPrices with the same PaywallPrices.
                l.onLoading(true)
                l.onPrices(p)
            }
            // Kinds 1 and 2 differ only in the cast: kind 1 needs an AppCompatActivity, while kind
            // 2 accepts any Activity. Both call reset before show.
            1 -> {
                val m = target as EmergencyMode
                val a = argument as AppCompatActivity
                m.reset()
                m.show(a)
            }
            2 -> {
                val m = target as EmergencyMode
                val a = argument as Activity
                m.reset()
                m.show(a)
            }
            3 -> return (target as Regex).b(argument as CharSequence)
            4 -> {
                val ser = target as EnumSerializer<*>
                val serialVersionUID = argument as String
                // The descriptor takes the argument string as its name and its size from the
                // number of enum constants. Each constant is then added by name, in declaration
                // order, with the second flag set to false.
                val desc = EnumDescriptor(serialVersionUID, ser.values.size)
                for (name in ser.values) desc.addElement(name.name, false)
                return desc
            }
            5 -> {
                val descriptor = target as SerialDescriptor
                val json = argument as Json
                val map = LinkedHashMap<String, Int>()
                val config = json.configuration
                JsonNamesMapKt.e(descriptor, json)
                for (i in 0 until descriptor.elementsCount) {
                    val names = descriptor.getElementAnnotations(i).filterIsInstance<JsonNames>().singleOrNull()
                    names?.names?.forEach { map[it] = i }
                }
                // An empty map returns the shared emptyMap instance instead of the LinkedHashMap
                // that was built.
                return if (map.isEmpty()) emptyMap<String, Int>() else map
            }
            // Kinds 6 through 12 and the last branch pass target and argument to static helpers
            // and return whatever those helpers give back.
            6 -> return Http2Connection.ReaderRunnable.d(target as Http2Connection, argument as Http2Stream)
            7 -> return Http2Connection.ReaderRunnable.a(target as Http2Connection, argument as Ref.ObjectRef<*>)
            8 -> return RealWebSocket.d(target as Ref.ObjectRef<*>, argument as Ref.ObjectRef<*>)
            9 -> return InMobiBanner.a(target as InMobiBanner, argument as ByteArray)
            10 -> return Hp.a(target as View, argument as Gp)
            11 -> return Oq.a(target as View, argument as Nq)
            12 -> return com.inmobi.media.c_2.a(target as com.inmobi.media.c_2, argument as T5)
            else -> return r_2.a(target as Context, argument as com.inmobi.media.l_2)
        }
        // Only kinds 0, 1 and 2 reach this line; every other branch returns directly.
        return Unit
    }
}
