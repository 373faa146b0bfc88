/*
 * Shows a dialog that cannot be cancelled. It fills the screen width, dims the content behind it
 * and offers restart, manual settings, emergency mode and an info note that can be expanded.
 * Button taps are reported through the optional listener. The close view and the back key go
 * straight to the hosting SplashActivity, so the dialog must be shown from that activity or those
 * casts throw. Every dismissal, including the dismiss() calls after the restart and
 * manual-settings taps, passes through onDismiss, so onDismissed follows those callbacks. The
 * note's visibility and the info icon's tint both come from one flag, which starts as hidden for
 * each new fragment instance.
 */
package com.valtavo.lib.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.valtavo.lib.R
import com.valtavo.lib.feature.splash.SplashActivity

/**
 * Dialog shown when the VPN service cannot be connected.
 */
class UnableToConnectServiceDialog : DialogFragment() {

    /**
     * This is a plain field that is not saved in the bundle. Every callback is called with ?., so
     * when no listener is set the buttons still dismiss the dialog but nothing is notified.
     */
    var listener: Listener? = null

    /**
     * Track if emergency info is visible
     */
    private var isEmergencyInfoVisible = false

    interface Listener {
        /**
         * Called when user chooses to restart the app
         */
        fun onRestartApp()

        /**
         * Called when user chooses emergency mode
         */
        fun onEmergencyMode()

        /**
         * Called when user chooses to check settings manually
         */
        fun onManualSettings()

        /**
         * Called when the dialog is dismissed
         */
        fun onDismissed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        
        // Configure dialog window for transparent background
        dialog.window?.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            // Dim the content behind the dialog
            attributes = attributes?.apply {
                dimAmount = 0.51f // 51% opacity
            }
        }
        
        // Because the dialog cannot be cancelled, neither the back key nor a touch outside closes
        // it. The back key is instead routed by the key listener below.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        
        // A back press sends both a down and an up event. Acting only on ACTION_UP makes the
        // activity handle each press once. Returning true consumes that event, and every other key
        // falls through to default handling.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                (activity as SplashActivity).handleDialogBackPress()
                true
            } else {
                false
            }
        }
        
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_unable_to_connect, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val closeButton = view.findViewById<View>(R.id.warningDialog)
        val manualSettingsButton = view.findViewById<AppCompatButton>(R.id.buttonEmergencyMode)
        // The IDs are used as they stand: manualSettingsButton is bound to buttonEmergencyMode and
        // emergencyModeButton to button_ok.
        val emergencyModeButton = view.findViewById<AppCompatButton>(R.id.button_ok)
        val emergencyInfoButton = view.findViewById<ImageView>(R.id.buttonEmergency)
        val emergencyInfoText = view.findViewById<View>(R.id.textEmergencyInfo)
        val restartButton = view.findViewById<TextView>(R.id.buttonClose)

        // Close/back button
        closeButton.setOnClickListener {
            (activity as SplashActivity).handleDialogClose()
            dismiss()
        }

        // Set up button click listeners
        manualSettingsButton.setOnClickListener {
            listener?.onManualSettings()
            dismiss()
        }

        // Unlike the other buttons, this one leaves the dialog open, so it stays on screen unless
        // the listener closes it.
        emergencyModeButton.setOnClickListener {
            listener?.onEmergencyMode()
        }

        // Emergency info toggle functionality
        updateInfoButtonTint(emergencyInfoButton)

        emergencyInfoButton.setOnClickListener {
            // Each tap flips the flag, and both the text visibility and the tint are then derived
            // from it, which keeps them in step. The hidden state uses GONE, so the note takes no
            // space.
            isEmergencyInfoVisible = !isEmergencyInfoVisible
            emergencyInfoText.visibility = if (isEmergencyInfoVisible) View.VISIBLE else View.GONE
            updateInfoButtonTint(emergencyInfoButton)
        }

        restartButton.setOnClickListener {
            listener?.onRestartApp()
            dismiss()
        }
    }

    /**
     * Picks redTextColor while the note is shown and iconColor while it is hidden. requireContext
     * throws when the fragment is detached, and this method is only called from onViewCreated and
     * the click listener.
     */
    private fun updateInfoButtonTint(button: ImageView) {
        button.imageTintList = ColorStateList.valueOf(
            if (isEmergencyInfoVisible) {
                requireContext().getColor(R.color.redTextColor)
            } else {
                requireContext().getColor(R.color.iconColor)
            }
        )
    }
}
