/*
 * Shows a full-width dialog where the user types feedback and sends it by email. newInstance
 * stores the recipient addresses, subject and optional prefilled text in the fragment arguments,
 * and onViewCreated reads them back, binds the text field and two buttons, and enables submit only
 * while the trimmed text has at least three characters. Submitting passes the text to sendEmail,
 * which opens a mail chooser, then reports it to the listener and dismisses. Closing only reports
 * onClosed and dismisses. The listener is a plain property, so it must be set on the instance to
 * receive either callback.
 */
package com.valtavo.lib.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.DialogFragment

import com.valtavo.lib.App
import com.valtavo.lib.R

class FeedbackDialog : DialogFragment() {

    /**
     * Both callbacks have empty default bodies, so an implementer overrides only the one it needs.
     */
    interface Listener {
        fun onSubmitted(feedback: String) {}
        fun onClosed() {}
    }

    var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_feedback, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start so the window fills the screen width while its height follows the
        // content.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // padding dialog window
        dialog?.window?.let { w ->
            val padH = (16 * resources.displayMetrics.density).toInt()
            // Adds 16 dp of side margin, for example 48 px at density 3, and the transparent
            // background lets the layout's own shape show.
            w.decorView.setPadding(padH, 0, padH, 0)
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val emails = requireArguments().getStringArray(ARG_EMAILS) ?: emptyArray()
        // Falls back to the same subject as the newInstance default when the argument is absent.
        val subject = requireArguments().getString(ARG_SUBJECT) ?: "App Feedback"
        val prefill = requireArguments().getString(ARG_PREFILL)

        val etFeedback = view.findViewById<EditText>(R.id.etFeedback)!!
        val btnSubmit = view.findViewById<AppCompatButton>(R.id.btnSubmit)!!
        val btnClose = view.findViewById<ImageButton>(R.id.btnClose)!!

        etFeedback.setText(prefill ?: "")
        etFeedback.requestFocus()

        // Called once for the prefilled text and then on every edit. For example, "  hi  " trims
        // to two characters, so submit is disabled and drawn at half opacity.
        fun updateSubmitState() {
            val txt = etFeedback.text?.toString()?.trim().orEmpty()
            val enabled = txt.length >= 3
            btnSubmit.isEnabled = enabled
            btnSubmit.alpha = if (enabled) 1f else 0.5f
        }

        updateSubmitState()
        etFeedback.doOnTextChanged { _, _, _, _ -> updateSubmitState() }

        btnSubmit.setOnClickListener {
            // Guards against a click arriving while the button is disabled.
            if (!btnSubmit.isEnabled) return@setOnClickListener
            val feedback = etFeedback.text?.toString()?.trim().orEmpty()

            // The listener hears about the feedback after the chooser is launched, even if no mail
            // app was found.
            sendEmail(emails, subject, feedback)
            listener?.onSubmitted(feedback)
            dismissAllowingStateLoss()
        }

        btnClose.setOnClickListener {
            listener?.onClosed()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Uses ACTION_SENDTO with a bare mailto: URI so only email apps can answer. The recipients go
     * in EXTRA_EMAIL and can be an empty array.
     */
    private fun sendEmail(to: Array<String>, subject: String, body: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = "mailto:".toUri()
            putExtra(Intent.EXTRA_EMAIL, to)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.send_mail)))
        } catch (e: ActivityNotFoundException) {
            // Uses the application context from App.instance, so the toast does not depend on the
            // fragment still being attached.
            Toast.makeText(App.instance, "No email app installed.", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val ARG_EMAILS = "arg_emails"
        private const val ARG_SUBJECT = "arg_subject"
        private const val ARG_PREFILL = "arg_prefill"

        /**
         * Only emails is required. The subject defaults to "App Feedback" and a null prefill
         * leaves the field empty.
         */
        fun newInstance(
            emails: Array<String>,
            subject: String = "App Feedback",
            prefill: String? = null
        ): FeedbackDialog = FeedbackDialog().apply {
            arguments = bundleOf(
                ARG_EMAILS to emails,
                ARG_SUBJECT to subject,
                ARG_PREFILL to prefill
            )
        }
    }
}
