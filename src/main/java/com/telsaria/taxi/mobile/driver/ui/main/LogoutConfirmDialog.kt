/*
 * Confirms logout. The message depends on the resetLocalState argument set by create, and the
 * positive action closes the dialog and asks MainActivityViewModel to log out without finishing
 * the app.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import androidx.core.os.bundleOf
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel

/**
 * Asks before logging out; resetLocalState is true when the driver still has jobs that the
 * settings allow to leave, and the message then warns about them.
 */
class LogoutConfirmDialog : ConfirmDialog() {

    private val activityViewModel: MainActivityViewModel by extActivityViewModels()

    override val title: String
        get() = getString(R.string.mainMenuFragment_logout)

    override val message: String
        get() = getString(
            if (requireArguments().getBoolean(ARG_RESET_LOCAL_STATE)) R.string.logoutConfirmDialog_activeJobsMsg
            else R.string.logoutConfirmDialog_msg
        )

    override val positiveAction: (BaseDialog) -> Unit
        get() = {
            dismiss()
            activityViewModel.logout(finishApp = false)
        }

    companion object {
        private const val ARG_RESET_LOCAL_STATE = "ARG_RESET_LOCAL_STATE"

        fun create(resetLocalState: Boolean) = LogoutConfirmDialog().apply {
            arguments = bundleOf(ARG_RESET_LOCAL_STATE to resetLocalState)
        }
    }
}
