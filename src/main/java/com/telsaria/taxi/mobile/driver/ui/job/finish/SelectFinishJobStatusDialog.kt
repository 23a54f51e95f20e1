/*
 * Shows a dialog listing the driver statuses handed to create, one radio-style button each, with
 * the current status pre-checked. create packs the status list, the current status and a
 * caller-chosen request key into the fragment arguments, and onViewCreated reads them back to
 * build the buttons. A tap unchecks every button, checks the tapped one, posts the chosen status
 * under REQUEST_RESULT with that request key, then dismisses.
 */
package com.telsaria.taxi.mobile.driver.ui.job.finish

import android.os.Bundle
import android.view.View
import androidx.core.view.children
import androidx.fragment.app.setFragmentResult
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.utils.onSingleClick
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogSelectFinishJobStatusBinding
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsRadioButton

class SelectFinishJobStatusDialog : BaseDialog() {

    override fun getContentLayoutResId() = R.layout.layout__dialog_select_finish_job_status

    override var isCancellable: Boolean = true

    override val title: String
        get() = getString(R.string.selectFinishJobStatusDialog_title)

    /**
     * Set by onContentViewInflated and read in onViewCreated and click handlers; being lateinit,
     * reading it earlier throws.
     */
    private lateinit var binding: LayoutDialogSelectFinishJobStatusBinding

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding(contentView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when no arguments were set, so the dialog must be built through
        // create or given the same keys.
        val currentStatus = requireArguments().getSerializable(ARG_CURRENT_STATUS) as DriverStatus
        // The Bundle returns an untyped list, so each element is cast; any non-DriverStatus
        // element throws ClassCastException.
        val availableStatuses = (requireArguments().getSerializable(ARG_AVAILABLE_STATUTES) as ArrayList<*>)
            .map { it as DriverStatus }

        // Inflating with attachToRoot false returns the button itself, so it can be cast; addView
        // attaches it afterwards.
        availableStatuses.forEach { status ->
            val button = layoutInflater.inflate(
                R.layout.layout__item_finish_status,
                binding.container,
                false
            ) as SettingsRadioButton
            button.text = status.toString()
            button.isChecked = status == currentStatus
            button.onSingleClick(onItemClick(status))
            binding.container.addView(button)
        }
    }

    /**
     * Each button gets its own handler that captures its status.
     */
    private fun onItemClick(status: DriverStatus): (View?) -> Unit = { view ->
        binding.container
            .children
            .map { it as SettingsRadioButton }
            .forEach {
                // Checking is handled by hand: all children are cleared first, which assumes the
                // container holds only SettingsRadioButton views.
                if (it.isChecked) it.isChecked = false
            }

        (view as SettingsRadioButton).isChecked = true

        val requestKey = requireArguments().getString(REQUEST_KEY)!!
        setFragmentResult(requestKey, Bundle().apply { putSerializable(REQUEST_RESULT, status) })

        dismiss()
    }

    companion object {

        /**
         * Public so the caller can read the chosen status from the result Bundle.
         */
        const val REQUEST_RESULT = "REQUEST_RESULT"
        private const val REQUEST_KEY = "REQUEST_KEY"

        private const val ARG_CURRENT_STATUS = "ARG_CURRENT_STATUS"
        private const val ARG_AVAILABLE_STATUTES = "ARG_AVAILABLE_STATUTES"

        fun create(
            statuses: ArrayList<DriverStatus>,
            currentStatus: DriverStatus,
            requestKey: String
        ): SelectFinishJobStatusDialog {
            return SelectFinishJobStatusDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_AVAILABLE_STATUTES, statuses)
                    putSerializable(ARG_CURRENT_STATUS, currentStatus)
                    putString(REQUEST_KEY, requestKey)
                }
            }
        }
    }
}
