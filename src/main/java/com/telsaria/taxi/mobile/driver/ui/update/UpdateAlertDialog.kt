/*
 * Shows an update prompt whose behaviour depends on three arguments packed by create(): whether
 * the update is forced, an optional message and an optional download link. The forced flag makes
 * the dialog non-cancelable, hides the negative button and, when there is no link, sends the
 * confirm action to logoutWithUpdate instead of showUpdateFragment. The work is handed to the
 * activity-scoped MainActivityViewModel or to the browser, and then the dialog closes itself.
 */
package com.telsaria.taxi.mobile.driver.ui.update

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.utils.openBrowser
import com.telsaria.taxi.mobile.driver.databinding.LayoutUpdateAlertDialogBinding
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel

class UpdateAlertDialog : DialogFragment() {

    /**
     * Inflated once, on first access; onCreateDialog and onCreateView both return this same root,
     * so whichever runs first creates it.
     */
    private val binding: LayoutUpdateAlertDialogBinding by lazy {
        LayoutUpdateAlertDialogBinding.inflate(layoutInflater)
    }

    private val activityViewModel: MainActivityViewModel by extActivityViewModels()

    /**
     * A missing arguments bundle or key reads as false, so the dialog then behaves as an optional
     * update.
     */
    private val isForce: Boolean by lazy {
        arguments?.getBoolean(ARG_IS_FORCE, false) ?: false
    }

    /**
     * requireArguments throws IllegalStateException when the fragment has no arguments; create()
     * always sets them.
     */
    private val applicationLink: String? by lazy {
        requireArguments().getString(ARG_LINK)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the flag is already in place when the dialog is built
        // and configured later; a forced update cannot be dismissed by back press or an outside
        // tap.
        isCancelable = !isForce
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawableResource(R.drawable.shape__dialog_main_bg)

        arguments?.getString(ARG_MESSAGE)?.let { message ->
            binding.descriptionTextView.setText(message)
        }

        binding.buttonsConfirm.onPositiveClick {
            Logger.d("Update button click")
            // With no link, an optional update opens the in-app update screen and a forced one
            // logs out through logoutWithUpdate; otherwise the link is passed to openBrowser
            // together with the unable-to-update message string.
            if (applicationLink.isNullOrBlank()) {
                if (!isForce) {
                    activityViewModel.showUpdateFragment()
                } else {
                    activityViewModel.logoutWithUpdate()
                }
            } else {
                openBrowser(
                    applicationLink!!,
                    getString(R.string.updateFragment_unable_to_update)
                )
            }
            // Runs after every branch, so even a forced dialog closes once its action has been
            // started.
            dismiss()
        }
        binding.buttonsConfirm.onNegativeClick {
            dismiss()
        }

        // In forced mode only the positive button stays, matching isCancelable being false.
        if (isForce) {
            binding.buttonsConfirm.hideNegativeButton()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity()).setView(binding.root).create()
    }

    companion object {
        private const val ARG_IS_FORCE = "ARG_IS_FORCE"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_LINK = "ARG_LINK"

        fun create(
            isForceUpdate: Boolean,
            message: String?,
            link: String?
        ): UpdateAlertDialog {
            // The values travel in the arguments bundle, so they survive fragment recreation; a
            // null message leaves the layout's default text, and a null link takes the no-link
            // branch.
            return UpdateAlertDialog().apply {
                arguments = bundleOf(
                    ARG_IS_FORCE to isForceUpdate,
                    ARG_MESSAGE to message,
                    ARG_LINK to link
                )
            }
        }
    }
}
