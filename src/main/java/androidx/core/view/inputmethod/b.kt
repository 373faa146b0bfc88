/*
 * Implements many single-method callback interfaces in one class built from a kind code and a
 * target object; each callback casts target to the type it expects and forwards work to it.
 * Callbacks that serve several call sites branch on kind, so an instance only works for the
 * interface and kind it was built for, and a mismatched target fails with a ClassCastException.
 * Nothing is stored beyond the two constructor fields, so instances keep no state between calls.
 */
package androidx.core.view.inputmethod

import android.content.ClipData
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityViewCommand

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.facebook.shimmer.ShimmerFrameLayout
import com.github.shadowsocks.VpnRequestActivity
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.services.BillingClientHelper
import com.valtavo.lib.NearbyAPIHelper
import com.valtavo.lib.R
import com.valtavo.lib.dialog.CloseAppDialog
import com.valtavo.lib.dialog.ManualActivationDialogTV
import com.valtavo.lib.feature.faq.FaqPresenterImpl
import com.valtavo.lib.feature.faq.FaqView
import com.valtavo.lib.feature.removead.RemoveAdPresenterImpl
import com.valtavo.lib.feature.removead.RemoveAdView
import com.valtavo.lib.feature.settings.SettingFragment
import com.valtavo.lib.util.NativeAdsHelper

import io.reactivex.CompletableEmitter
import io.reactivex.functions.Consumer

import java.util.concurrent.CountDownLatch

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util

/** Callback shared by several call sites; [kind] selects the behaviour where an interface has more than one use. */
class b(@JvmField val kind: Int, @JvmField val target: Any) :
  InputConnectionCompat.OnCommitContentListener,
  ActivityResultCallback<Any?>,
  SynchronizationGuard.CriticalSection<Any?>,
  AccessibilityViewCommand,
  CanvasCompat.CanvasOperation,
  Deferred.DeferredHandler<Any?>,
  Continuation<Any?, Any?>,
  SuccessContinuation<Any?, Any?>,
  Transformer<Any?, Any?>,
  AcknowledgePurchaseResponseListener,
  OnCanceledListener,
  NativeAd.OnNativeAdLoadedListener,
  NearbyAPIHelper.OnMessageReceivedListener,
  Consumer<Any?>,
  NearbyAPIHelper.Listener,
  EventListener.Factory {

  /**
   * Canvas operation that passes the canvas and the target view to NavigationView.g.
   */
  override fun run(canvas: Canvas) {
    NavigationView.g(target as NavigationView, canvas)
  }

  /**
   * Runs once a deferred dependency becomes available: kind 9 stores the native component in the
   * proxy's holder, and any other kind subscribes the listener to the remote-config interop. The
   * provider is forced non-null, so a null provider throws before anything is logged or stored.
   */
  override fun handle(provider: Provider<Any?>?) {
    val logger = Logger.b
    when (kind) {
      9 -> {
        val deferredProxy = target as CrashlyticsNativeComponentDeferredProxy

        logger.b("Crashlytics native component now available.", null)
        deferredProxy.b.set(provider!!.get() as CrashlyticsNativeComponent)
      }
      else -> {
        val crashlyticsRemoteConfigListener = target as CrashlyticsRemoteConfigListener
        val analytics = provider!!.get() as FirebaseRemoteConfigInterop
        // Registration comes before the log line, so the message appears only if registration did
        // not throw.
        analytics.a(crashlyticsRemoteConfigListener)
        logger.b("Registering RemoteConfig Rollouts subscriber", null)
      }
    }
  }

  /**
   * Accessibility action for the drag handle: when dragHandle.q is false it returns false and
   * leaves the action unhandled; otherwise it moves the sheet to its next state and reports the
   * action handled.
   */
  override fun a(v: View?): Boolean {
    val dragHandle = target as BottomSheetDragHandleView
    if (!dragHandle.q) {
      return false
    }
    val behavior = dragHandle.o
    val canHalfExpand = !behavior.m
    // Worked cases: from 4 with behavior.m false the sheet goes to 6, and with behavior.m true it
    // goes to 3; from 3 it goes to 6 or 4. From any other state, dragHandle.r true picks 3 and
    // false picks 4.
    val state = behavior.W
    // States: 3 = expanded, 4 = collapsed, 6 = half expanded
    val nextState =
      if (state == 4) {
        if (canHalfExpand) 6 else 3
      } else if (state == 3) {
        if (canHalfExpand) 6 else 4
      } else {
        if (!dragHandle.r) 4 else 3
      }
    behavior.e(nextState)
    return true
  }

  /**
   * Wraps content committed by the input method in a ContentInfoCompat and passes it to the view;
   * the result is true only when ViewCompat.y returns null.
   */
  override fun onCommitContent(
    inputContentInfo: InputContentInfoCompat,
    flags: Int,
    optsBundle: Bundle?
  ): Boolean {
    val view = target as View
    var extras = optsBundle
    // With flag bit 1 set on API 25 and above, permission is requested first; if that throws, the
    // commit is refused with false and no content reaches the view.
    if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
      try {
        inputContentInfo.a.b()
      } catch (e: Exception) {
        Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
        return false
      }
      val parcelable = inputContentInfo.a.d() as Parcelable
      // The caller's bundle is copied, not changed; a null bundle is replaced by a new empty one
      // before the content info is added.
      extras = if (extras == null) Bundle() else Bundle(extras)
      extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
    }
    val impl = inputContentInfo.a
    val data = ClipData(impl.description, ClipData.Item(impl.a()))
    val builder = ContentInfoCompat.Builder(data, 2)
    builder.d(impl.c())
    builder.b(extras)
    return ViewCompat.y(view, builder.a()) == null
  }

  /**
   * Handles the VPN permission result: a true result shows the permission-denied toast, and the
   * activity finishes in every case. A result that is not a Boolean throws.
   */
  override fun onActivityResult(result: Any?) {
    val activity = target as VpnRequestActivity
    val denied = result as Boolean
    if (denied) {
      Toast.makeText(activity, activity.getString(R.string.vpn_permission_denied), Toast.LENGTH_LONG).show()
    }
    activity.finish()
  }

  /**
   * Body run inside the synchronization guard: kinds 2 and 4 return their store call's value,
   * while kind 3 and every other kind return null after their side effects.
   */
  override fun execute(): Any? {
    val result =
      when (kind) {
        2 -> (target as EventStore).c()
        3 -> {
          (target as Uploader).i.a()
          null
        }
        4 -> (target as ClientHealthMetricsStore).d()
        else -> {
          // The default kind passes each TransportContext from initializer.b.Y() to
          // initializer.c.a with the value 1; an empty list does nothing.
          val initializer = target as WorkInitializer
          for (context: TransportContext in initializer.b.Y()) {
            initializer.c.a(context, 1)
          }
          null
        }
      }

    return result
  }

  /**
   * Belongs to no implemented interface; it only works on instances whose target is a
   * SettingFragment.
   */
  fun setSettingChecked(isChecked: Boolean) {
    val target = target as SettingFragment
    target.settingSwitch.isChecked = isChecked
  }

  /**
   * A cancelled task completes the emitter normally rather than signalling an error.
   */
  override fun onCanceled() {
    (target as CompletableEmitter).onComplete()
  }

  /**
   * Hides the loading shimmer, shows the ad container, then fills the dialog's native ad view with
   * the loaded ad.
   */
  override fun onNativeAdLoaded(ad: NativeAd) {
    val dialog = target as CloseAppDialog
    dialog.findViewById<ShimmerFrameLayout>(R.id.pokemonLoading).visibility = View.GONE
    dialog.findViewById<View>(R.id.layoutAdmob).visibility = View.VISIBLE
    NativeAdsHelper.populateNativeAdView(ad, dialog.findViewById<NativeAdView>(R.id.admob))
  }

  /**
   * Ignores its input and returns an already-completed task holding the target fetch response.
   */
  override fun then(container: Any?): Task<Any?> {
    return Tasks.forResult<Any?>(target as ConfigFetchHandler.FetchResponse)
  }

  /**
   * Kind 11 logs the outcome of enqueuing a crash report and returns true or false; any other kind
   * only counts down the latch, whatever the task's outcome, and returns null.
   */
  override fun then(task: Task<Any?>): Any? {
    return when (kind) {
      11 -> {
        val logger = Logger.b
        if (task.isSuccessful) {
          val result = task.result as CrashlyticsReportWithSessionId
          logger.b("Crashlytics report successfully enqueued to DataTransport: " + result.c(), null)
          // The report file is deleted only after a successful enqueue; a failed delete is logged
          // but the result is still true.
          val file = result.b()
          if (file.delete()) {
            logger.b("Deleted report file: " + file.path, null)
          } else {
            logger.f("Crashlytics could not delete report file: " + file.path, null)
          }
          true
        } else {
          logger.f("Crashlytics report could not be enqueued to DataTransport", task.exception)
          false
        }
      }
      else -> {
        (target as CountDownLatch).countDown()
        null
      }
    }
  }

  /**
   * The consumed value t is never read: kind 19 shows the FAQ error state and drops any exception
   * thrown while doing so, and other kinds refresh the remove-ad view only while it is attached.
   */
  override fun accept(t: Any?) {
    when (kind) {
      19 -> {
        val presenter = target as FaqPresenterImpl
        try {
          (presenter.view as FaqView).showError()
        } catch (e: Exception) {
          // ignored
        }
      }
      else -> {
        val presenter = target as RemoveAdPresenterImpl
        if (presenter.isViewAttached()) {
          (presenter.view as RemoveAdView).refresh()
        }
      }
    }
  }

  override fun apply(t: Any?): Any? {
    // Encodes the session event with the shared encoder and logs the text; the UTF-8 bytes become
    // the transport payload. Input that is not a SessionEvent throws.
    val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(t as SessionEvent)
    Log.d("EventGDTLogger", "Session Event: $encoded")
    return encoded.toByteArray(Charsets.UTF_8)
  }

  /**
   * Forwards the status text to the dialog's listener unchanged, null included.
   */
  override fun showStatus(status: String?) {
    (target as ManualActivationDialogTV).listener.showStatus(status)
  }

  /**
   * OkHttp calls this for each new call, and returns whatever Util.a gives for the target listener
   * and that call.
   */
  override fun create(call: Call): EventListener {
    return Util.a(target as EventListener, call)
  }

  /**
   * Billing codes 0 (OK) and 7 (item already owned) both count as success and mark the user as
   * pro; any other code shows the debug message in a long toast and leaves the pro state
   * unchanged.
   */
  override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
    val helper = target as BillingClientHelper
    val responseCode = billingResult.responseCode
    if (responseCode != 0 && responseCode != 7) {
      Toast.makeText(helper.context, billingResult.debugMessage, 1).show()
    } else {
      helper.proListener.onProChanged(true)
    }
  }
}
