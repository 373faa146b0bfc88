/*
 * Shows a rating dialog with five animated stars, a count taken from its arguments, and buttons to
 * rate, be reminded later, stop asking, or close. Tapping a star records a rating from one to five
 * and plays the animation on that many stars. The rate button stays disabled until a rating
 * exists. Rating reports the number to the listener, vibrates with a strength that depends on it,
 * opens the store page for four or five stars, and dismisses. setListener sets the listener and
 * onDetach clears it, so callbacks reach it only while the fragment is attached.
 */
package com.valtavo.lib.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.airbnb.lottie.LottieAnimationView
import com.valtavo.lib.App
import com.valtavo.lib.R
import com.valtavo.lib.util.MotionEventGuard

class RateUsDialog : DialogFragment() {

    interface Listener {
        fun onRate(rating: Int)
        fun onDontAskAgain()
        fun onRemindLater()
    }

    /**
     * Set through setListener and cleared in onDetach, so no callback fires after the fragment
     * leaves its host.
     */
    private var listener: Listener? = null
    /**
     * Zero means no star chosen yet, otherwise 1 to 5. It is held only in this field, not in the
     * arguments.
     */
    private var selectedRating: Int = 0

    private lateinit var stars: List<LottieAnimationView>

    private lateinit var btnRate: AppCompatButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_rate_us, container, false)
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        MotionEventGuard.attach(dialog)
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Sets up the UI and logic when the view is created.
     * Binds UI elements, sets initial state, and attaches listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // padding dialog window
        dialog?.window?.let { w ->
            val padH = (16 * resources.displayMetrics.density).toInt()
            w.decorView.setPadding(padH, 0, padH, 0)
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Missing arguments fall back to a count of 0 and the non-Pro layout.
        val connections = requireArguments().getInt(ARG_CONNECTIONS, 0)
        val isPro = requireArguments().getBoolean(ARG_IS_PRO, false)

        // The layout root must be a ConstraintLayout or this cast throws.
        val headerText = (view as ConstraintLayout).findViewById<TextView>(R.id.rateUsCount)!!
        headerText.text = connections.toString()

        val starViews = listOf(
            view.findViewById<LottieAnimationView>(R.id.star1)!!,
            view.findViewById<LottieAnimationView>(R.id.star2)!!,
            view.findViewById<LottieAnimationView>(R.id.star3)!!,
            view.findViewById<LottieAnimationView>(R.id.star4)!!,
            view.findViewById<LottieAnimationView>(R.id.star5)!!
        )
        val star5 = starViews[4]

        // On television the fifth star gets focus after a 300 ms delay posted to its message
        // queue.
        if (App.isTelevision()) {
            star5.postDelayed({
                requestStarFocus(star5)
            }, 300)
        }

        stars = starViews
        // Every star starts paused on its first frame, so no star looks selected before a tap.
        stars.forEach {
            it.pauseAnimation()
            it.setProgress(0f)
        }

        btnRate = view.findViewById(R.id.btnRating)!!
        val btnRemindLater = view.findViewById<AppCompatButton>(R.id.btnRemindLater)!!
        val btnDontAskAgain = view.findViewById<AppCompatButton>(R.id.btnNoThanks)!!
        val btnCloseDialog = view.findViewById<View>(R.id.btnClose)!!
        val btnRateDescription = view.findViewById<TextView>(R.id.descriptionRate)!!

        // Disable rate until chosen
        btnRate.isEnabled = false

        // Star at index i selects rating i + 1, for example the third view gives rating 3.
        stars.forEachIndexed { index, star ->
            star.setOnClickListener {
                selectRating(index + 1)
            }
        }

        btnRate.setOnClickListener {
            if (!btnRate.isEnabled) return@setOnClickListener
            listener?.onRate(selectedRating)
            hapticManualStar(it.context, selectedRating)
            // Only ratings 4 and 5 lead to the store. Every rating is still passed to onRate and
            // vibrates first.
            if (selectedRating > 3) openMarket()
            dismissAllowingStateLoss()
        }

        btnRemindLater.setOnClickListener {
            listener?.onRemindLater(); dismissAllowingStateLoss()
        }

        // Don't Ask Again visible only if Pro is applied
        btnDontAskAgain.visibility = if (isPro) View.VISIBLE else View.GONE
        // Pro users also get a different description text next to the visible Don't Ask Again
        // button.
        if (isPro) {
            btnRateDescription.text = getString(R.string.purchased_and_support)
        }

        btnDontAskAgain.setOnClickListener {
            listener?.onDontAskAgain(); dismissAllowingStateLoss()
        }

        // Closing is reported as onRemindLater, the same as the remind-later button.
        btnCloseDialog.setOnClickListener {
            listener?.onRemindLater(); dismissAllowingStateLoss()
        }
    }


    /**
     * Opens the Play Store page for the app.
     * Tries both market:// and http:// links, handles ActivityNotFoundException.
     */
    private fun openMarket() {
        val appPackageName = context?.packageName
        val market = "market://details?id=$appPackageName".toUri()
        val intent = Intent(Intent.ACTION_VIEW, market).apply {
            // NO_HISTORY keeps the store screen out of the back stack, and MULTIPLE_TASK with
            // NEW_DOCUMENT open it in its own task.
            addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
            addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        }
        try {
            context?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            try {
                context?.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        "http://play.google.com/store/apps/details?id=$appPackageName".toUri()
                    )
                )
            } catch (e1: ActivityNotFoundException) {
                // Reached only when neither the market nor the web link finds an activity.
                Toast.makeText(App.instance, "Try again later", Toast.LENGTH_LONG).show()
            }
        }
    }

    // ===== Events =====
    private fun selectRating(rating: Int) {
        selectedRating = rating
        // Play the selected stars, reset the rest
        stars.forEachIndexed { index, img ->
            if (index < rating) {
                img.speed = 1f // normal
                img.playAnimation()
            } else {
                // tanpa animasi: stop dan reset frame ke 0
                img.pauseAnimation()
                img.setProgress(0f)
            }
        }
        updateRateButtonState()
    }

    private fun updateRateButtonState() {
        btnRate.isEnabled = selectedRating > 0
    }

    // ===== Haptics =====
    @Suppress("DEPRECATION")
    private fun vibratorCompat(context: Context): Vibrator? {
        // From API 31 the vibrator comes from VibratorManager. Older versions use the deprecated
        // service lookup, and a failed cast gives null.
        return if (Build.VERSION.SDK_INT >= 31) {
            val vm =
                context.getSystemService(VibratorManager::class.java)
            vm?.defaultVibrator
        } else {
            context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }
    }

    fun vibrateOneShot(context: Context, ms: Long, amplitude: Int) {
        // Returns quietly when the device has no vibrator.
        val v = vibratorCompat(context) ?: return
        if (Build.VERSION.SDK_INT >= 26) {
            // Amplitude is clamped to 1..255, so 300 becomes 255 and 0 becomes 1. Below API 26
            // only the duration is used.
            v.vibrate(
                VibrationEffect.createOneShot(
                    ms, amplitude.coerceIn(1, 255)
                )
            )
        } else {
            @Suppress("DEPRECATION") v.vibrate(ms)
        }
    }

    // set haptic for each number of stars
    fun hapticManualStar(context: Context, starIndex: Int) {
        // Five stars get a longer, stronger pulse of 22 ms at amplitude 200. Every other rating
        // gets 12 ms at 120.
        when {
            starIndex >= 5 -> {
                vibrateOneShot(context, 22, 200)
            }

            else -> {
                vibrateOneShot(context, 12, 120)
            }
        }
    }


    /**
     * Returns this dialog so the call can be chained after newInstance.
     */
    fun setListener(l: Listener) = apply { listener = l }

    companion object {
        private const val ARG_CONNECTIONS = "arg_connections"
        private const val ARG_IS_PRO = "arg_is_pro"

        /**
         * Creates a new instance of RateUsDialog with the given connections and pro status.
         * @param connections Number of connections to display in the dialog.
         * @param isProApplied Whether the PRO version is applied.
         * @return New RateUsDialog instance.
         */
        fun newInstance(connections: Int, isProApplied: Boolean): RateUsDialog {
            // The count and Pro flag are stored as arguments and read back in onViewCreated.
            val d = RateUsDialog()
            d.arguments = bundleOf(
                ARG_CONNECTIONS to connections,
                ARG_IS_PRO to isProApplied
            )
            return d
        }
    }

    private fun requestStarFocus(view: LottieAnimationView) {
        view.requestFocus()
    }
}
