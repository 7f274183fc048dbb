/*
 * Shows a trial offer as a full-width, bottom-aligned dialog. It builds an HTML title, a
 * disclaimer and a non-scrolling benefits list from its arguments, and each string or list falls
 * back to empty when absent. User actions are reported to the hosting context through
 * OnTrialPeriodActionListener, which onAttach captures before any view exists, so the click
 * handlers set in onCreateView can use it. onCreate creates the LocalizationManager that
 * onCreateView needs for its button and checkbox labels.
 */
package com.garrolix.baseapplication.ui.intro

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.ui.intro.adapter.TrialBenefitsAdapter
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.view.CustomFontTextView

class TrialDialogFragment : DialogFragment() {

    private lateinit var adapter: TrialBenefitsAdapter
    private lateinit var listener: OnTrialPeriodActionListener
    private lateinit var localizationManager: LocalizationManager


    /**
     * Window size, animation and gravity are set here because the dialog's window exists by
     * onStart.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val params: WindowManager.LayoutParams = WindowManager.LayoutParams()

        params.windowAnimations = R.style.DialogAnimations;

        // A fresh LayoutParams carries only the animation style. Gravity is set after
        // setAttributes, so BOTTOM is the last value applied.
        dialog?.getWindow()?.setAttributes(params)

        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialogs)
        localizationManager = LocalizationManager(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.popup_trial_screen, container, false)

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps do not close the dialog. The cancel button only notifies
        // the listener, so dismissing is left to the listener.
        dialog?.setCancelable(false)

        // The transparent window background lets the layout's own background show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        root.findViewById<ImageView>(R.id.btn_cancel).setOnClickListener {
            listener.onTrialPeriodDismissed()
        }

        root.findViewById<Button>(R.id.btn_accept_trial).text =
            localizationManager.getLocalizedWord("TRIAL_ACCEPT_OFFER_BUTTON")

        root.findViewById<Button>(R.id.btn_accept_trial).setOnClickListener {
            // The checkbox's checked state is read at the moment of tapping and passed on even
            // when the checkbox is not shown.
            listener.onTrialPeriodAccepted(root.findViewById<CheckBox>(R.id.cb_notify_me).isChecked)
        }

        val title = arguments?.getString("trial_period_title") ?: ""
        // On API 24 and above the title is parsed in compact HTML mode; older versions use the
        // single-argument overload.
        root.findViewById<CustomFontTextView>(R.id.tv_title).text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                title,
                Html.FROM_HTML_MODE_COMPACT
            ) else Html.fromHtml(title)
        val disclaimer = arguments?.getString("trial_period_disclaimer") ?: ""
        root.findViewById<CustomFontTextView>(R.id.tv_disclaimer).text = disclaimer

        val benefits = arguments?.getStringArrayList("trial_benefits") ?: arrayListOf()

        adapter = TrialBenefitsAdapter(requireContext(), benefits)
        root.findViewById<RecyclerView>(R.id.rv_trial_period_benefits).layoutManager =
            object : LinearLayoutManager(requireContext()) {
                // Vertical scrolling is disabled, so the list does not scroll on its own.
                override fun canScrollVertically() = false
            }
        root.findViewById<RecyclerView>(R.id.rv_trial_period_benefits).adapter = adapter

        // The reminder checkbox is set up only when the resource flag is true and the device runs
        // API 26 or above; otherwise it keeps its layout defaults.
        if (requireContext().resources.getBoolean(R.bool.appHasTrialPeriodReminder))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                root.findViewById<CheckBox>(R.id.cb_notify_me).text =
                    localizationManager.getLocalizedWord("TRIAL_PERIOD_ENDING_REMINDER_CHECKBOX")
                root.findViewById<CheckBox>(R.id.cb_notify_me).visibility = View.VISIBLE
                root.findViewById<CheckBox>(R.id.cb_notify_me).setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        // Only checking the box fires the callback; unchecking it is not reported.
                        listener.onSendNotificationReminderChecked()
                    }
                }
            }


        return root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface gets a RuntimeException at attach time.
        if (context is OnTrialPeriodActionListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString() + " must implement SpecieSelectedListener"
            )
        }
    }

}
