package com.telsaria.taxi.mobile.driver.ui.login.dialogs

import androidx.core.os.bundleOf
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog

/**
 * Shown when the driver is logged in on another device. The positive button posts
 * SUCCESS_REQUEST_KEY, on which the login screen repeats the login with the disconnect confirmed.
 */
class DriverDisconnectConfirmationDialog : ConfirmDialog() {

    override val message: String
        get() = requireArguments().getString(ARG_MESSAGE)
            ?: getString(R.string.driverDisconnectConfirmationDialog_msg)

    /**
     * Cancelling only closes the dialog: the request key means "confirmed" to its listener.
     */
    override val negativeAction: (BaseDialog) -> Unit
        get() = { dismiss() }

    companion object {
        const val SUCCESS_REQUEST_KEY = "DriverDisconnectConfirmationDialog_SUCCESS_REQUEST_KEY"
        private const val ARG_MESSAGE = "ARG_MESSAGE"

        fun create(message: String?) = DriverDisconnectConfirmationDialog().apply {
            val params = ConfirmDialog.create(message = message.orEmpty(), requestKey = SUCCESS_REQUEST_KEY).arguments
            arguments = bundleOf(ARG_MESSAGE to message).apply { params?.let(::putAll) }
        }
    }
}
