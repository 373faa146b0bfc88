/*
 * Shows a non-cancelable dialog for emergency mode where the user pastes or types a config and
 * submits it, or emails a report or a request for a code. It has two views, a normal state and an
 * error state. showError switches to the error state, and a text watcher on the error field
 * switches back to normal when the user edits that field. Outcomes are reported through Listener,
 * and every dismissal also ends in onDismissed. Request-code emails are capped per calendar day by
 * a date string and a counter kept in SharedPrefs.
 */
package com.valtavo.lib.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment

import com.valtavo.lib.R
import com.valtavo.lib.analytics.FirebaseAnalyticsHelper
import com.valtavo.lib.util.SharedPrefs

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class EmergencyModeManualEntryDialog : DialogFragment() {
    private var editText: EditText? = null

    private var btnConnect: AppCompatButton? = null
    private var btnSendReport: AppCompatButton? = null
    private var textError: TextView? = null
    private var errorConfigEdit: EditText? = null
    private var stateError: View? = null
    private var stateNormal: View? = null

    /**
     * Set by showError just before it writes the error field. The watcher consumes it on the next
     * text change, so text set by code does not count as a user edit that flips the dialog back to
     * the normal state.
     */
    private var ignoreErrorConfigEditChanges: Boolean = false

    private var tvRestartApp: TextView? = null
    private var tvRequestCode: TextView? = null

    /**
     * initialError and initialConfig are read only in onViewCreated, so they take effect only if
     * set before the view is created.
     */
    var initialError: String? = null
    var initialConfig: String? = null
    var listener: Listener? = null

    private companion object {

        @Deprecated("Daily limit of emergency request codes.")
        const val REQUEST_CODE_DAILY_LIMIT = 3
    }

    /**
     * Only disables the request-code view and never re-enables it. The check it calls may also
     * reset the stored counter when the day has changed.
     */
    private fun applyRequestCodeLimit(context: Context?) {
        if (context == null || tvRequestCode == null) return
        if (isRequestCodeLimitReached(context)) {
            tvRequestCode?.setText(getString(R.string.exceeded_number_of_times))
            tvRequestCode?.isClickable = false
            tvRequestCode?.isEnabled = false
            tvRequestCode?.alpha = 0.5f
        }
    }

    /**
     * Takes the date in the device's default time zone. Callers compare it by string equality, so
     * any stored date other than today, earlier or later, counts as a new day.
     */
    private fun getTodayDateString(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return sdf.format(Calendar.getInstance().time)
    }

    /**
     * Adds one to the stored count if the saved date is today. Otherwise it saves today and starts
     * the count at 1, so the first request of a day leaves a count of 1.
     */
    private fun incrementRequestCodeCount(context: Context?) {
        if (context == null) return
        val today = getTodayDateString()
        val savedDate = SharedPrefs.getString(context, "keyEmergencyRequestCodeDate")
        
        val newCount = if (savedDate == today) {
            SharedPrefs.getEmergencyRequestCodeCount(context) + 1
        } else {
            SharedPrefs.putString(context, "keyEmergencyRequestCodeDate", today)
            1
        }
        SharedPrefs.setEmergencyRequestCodeCount(newCount, context)
    }

    /**
     * Not a pure check: on a new day it writes today's date and a count of zero before returning
     * false.
     */
    private fun isRequestCodeLimitReached(context: Context?): Boolean {
        if (context == null) return false
        val today = getTodayDateString()
        val savedDate = SharedPrefs.getString(context, "keyEmergencyRequestCodeDate")
        if (savedDate != today) {
            // A new day resets the counter.
            SharedPrefs.putString(context, "keyEmergencyRequestCodeDate", today)
            SharedPrefs.setEmergencyRequestCodeCount(0, context)
            return false
        }
        // With a limit of 3, a stored count of 2 returns false and a count of 3 returns true.
        return SharedPrefs.getEmergencyRequestCodeCount(context) >= REQUEST_CODE_DAILY_LIMIT
    }

    /**
     * A null or blank message returns the dialog to the normal state, hides the restart option and
     * clears the error field. Views that are not yet found are skipped through the safe calls.
     */
    fun showError(message: String?, invalidConfig: String? = null) {
            val show = !message.isNullOrBlank()
            stateNormal?.visibility = if (show) View.GONE else View.VISIBLE
            stateError?.visibility = if (show) View.VISIBLE else View.GONE
            textError?.text = message ?: ""
            textError?.visibility = if (show) View.VISIBLE else View.GONE
            // Keep the text watcher from treating this programmatic change as user input.
            ignoreErrorConfigEditChanges = true
            errorConfigEdit?.setText(invalidConfig ?: "")
            tvRestartApp?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val d = super.onCreateDialog(savedInstanceState)
        d.window?.let { window ->
            window.requestFeature(android.view.Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.CENTER)
            window.attributes = window.attributes?.apply {
                dimAmount = 0.51f
            }
        }
        // Neither back nor a touch outside closes the dialog, so only its own buttons dismiss it.
        d.setCancelable(false)
        d.setCanceledOnTouchOutside(false)
        return d
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_emergency_mode, container, false)
    }

    /**
     * Runs on every dismissal, so after restart, submit or send report the listener gets that
     * callback followed by onDismissed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stateNormal = view.findViewById(R.id.state_normal)
        stateError = view.findViewById(R.id.state_error)
        editText = view.findViewById(R.id.edit_text)
        textError = view.findViewById(R.id.text_error)
        errorConfigEdit = view.findViewById(R.id.error_config_edit)
        errorConfigEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                if (ignoreErrorConfigEditChanges) {
                    ignoreErrorConfigEditChanges = false
                    return
                }
                // A user edit made while the error state is visible moves the edited text into the
                // normal state.
                if (stateError?.visibility == View.VISIBLE) switchToNormalFromError()
            }
        })
        btnConnect = view.findViewById(R.id.btn_connect)
        btnSendReport = view.findViewById(R.id.btn_send_report)
        tvRestartApp = view.findViewById(R.id.tv_restart_app)
        tvRequestCode = view.findViewById(R.id.tv_request_code)
        view.findViewById<View>(R.id.btn_close).setOnClickListener { onCloseClicked() }

        view.findViewById<TextView>(R.id.tv_paste).setOnClickListener { pasteToEditText() }

        view.findViewById<TextView>(R.id.tv_paste_error).setOnClickListener { pasteToErrorConfigEdit() }

        btnConnect?.setOnClickListener { onSubmitClicked() }
        btnSendReport?.setOnClickListener { onSendReportClicked() }
        tvRestartApp?.setOnClickListener { onRestartAppClicked() }
        // Runs after tvRequestCode is found, because applyRequestCodeLimit returns early while
        // that view is null.
        applyRequestCodeLimit(requireContext())
        tvRequestCode?.setOnClickListener { onRequestCodeClicked() }

        // The initial config fills the main field and is also passed to showError for the error
        // field, so the same text is present in both states.
        initialConfig?.let { editText?.setText(it) }
        if (!initialError.isNullOrBlank()) {
            showError(initialError, initialConfig)
        } else {
            // Normal state at start: the restart option is shown only in the error state.
            tvRestartApp?.visibility = View.GONE
        }
    }

    private fun onRestartAppClicked() {
        listener?.onRestartApp()
        dismiss()
    }

    private fun onCloseClicked() {
        // Only Close turns emergency mode off. The other buttons dismiss without touching that
        // setting.
        SharedPrefs.setEmergencyModeEnabled(false, context)
        dismiss()
    }

    private fun onSubmitClicked() {
        // The text is trimmed first, so input that is only whitespace gets the toast and the
        // dialog stays open.
        val config = editText?.text?.toString()?.trim().orEmpty()
        if (config.isBlank()) {
            Toast.makeText(requireContext(), R.string.paste_invalid_error, Toast.LENGTH_SHORT).show()
            return
        }
        listener?.onSubmit(config)
        dismiss()
    }

    private fun onSendReportClicked() {
        val body = ManualActivationDialog.buildEmergencySendReportEmailBody(requireContext(), false)
        // The ACTION_SENDTO mailto selector limits which apps can resolve the send intent to those
        // handling mailto, while ACTION_SEND carries the address, subject and body. The chooser
        // lets the user pick among them.
        val emailIntent = Intent(Intent.ACTION_SEND)
            .putExtra(android.content.Intent.EXTRA_EMAIL, arrayOf(getString(R.string.contact_email)))
            .putExtra(
                android.content.Intent.EXTRA_SUBJECT,
                ManualActivationDialog.getEmergencySendReportSubject(requireContext())
            )
            .putExtra(android.content.Intent.EXTRA_TEXT, body)
            .apply { selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")) }
        requireContext().startActivity(Intent.createChooser(emailIntent, getString(R.string.contact_email_chooser)))

        // Passes the error field's text even if the normal state is the one showing.
        listener?.onSendReport(errorConfigEdit?.text?.toString())
        dismiss()
    }

    private fun onRequestCodeClicked() {
        // Checks the limit again at click time, because the view is disabled only after a request
        // has been counted.
        if (isRequestCodeLimitReached(requireContext())) return

        val uri = editText?.text?.toString()?.trim()
        val body = ManualActivationDialog.buildEmergencyRequestCodeEmailBody(requireContext(), uri)
        val emailIntent = Intent(Intent.ACTION_SEND)
            .putExtra(android.content.Intent.EXTRA_EMAIL, arrayOf(getString(R.string.contact_email)))
            .putExtra(
                android.content.Intent.EXTRA_SUBJECT,
                ManualActivationDialog.getEmergencyRequestCodeSubject(requireContext())
            )
            .putExtra(android.content.Intent.EXTRA_TEXT, body)
            .apply { selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")) }
        requireContext().startActivity(Intent.createChooser(emailIntent, getString(R.string.contact_email_chooser)))

        // The count goes up once the chooser is started, whether or not an email is actually sent.
        // For example, the third click of a day brings the count to 3, and the next line then
        // disables the view.
        incrementRequestCodeCount(requireContext())
        applyRequestCodeLimit(requireContext())
        val params = Bundle()
        FirebaseAnalyticsHelper.logEvent(if (!params.isEmpty) params else null, "emergency_requested")
    }


    private fun pasteToEditText() {
        // Takes only the first clip item, coerced to text. If there is no clipboard service, no
        // clip or no item, the field is left unchanged.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val clip = clipboard.primaryClip ?: return
        if (clip.itemCount <= 0) return
        val item = clip.getItemAt(0)
        val text = item.coerceToText(requireContext()).toString()
        editText?.setText(text)
    }

    private fun pasteToErrorConfigEdit() {
        // Writing the error field here fires the text watcher, so a paste while in the error state
        // also switches to the normal state.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val clip = clipboard.primaryClip ?: return
        if (clip.itemCount <= 0) return
        val item = clip.getItemAt(0)
        val text = item.coerceToText(requireContext()).toString()
        errorConfigEdit?.setText(text)
    }

    private fun switchToNormalFromError() {
        val pasteText = errorConfigEdit?.text?.toString() ?: ""
        stateError?.visibility = View.GONE
        stateNormal?.visibility = View.VISIBLE
        // Puts the cursor at the end of the copied text so typing continues after it.
        editText?.setText(pasteText)
        editText?.setSelection(pasteText.length)
        tvRestartApp?.visibility = View.GONE
    }

    /**
     * onSubmit receives the trimmed, non-blank config, and onSendReport receives the error field's
     * text, which may be null.
     */
    interface Listener {
        fun onRestartApp()
        fun onSubmit(config: String)
        fun onSendReport(reportConfig: String?)
        fun onDismissed()
    }
}
