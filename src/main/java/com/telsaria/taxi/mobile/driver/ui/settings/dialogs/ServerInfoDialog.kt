/*
 * Lets the user edit the stored server address list and, on submit, switches to the new list and
 * logs out. The content binding is set when the base dialog inflates the layout, which must happen
 * before onViewCreated fills the field from preferences. The positive action then reads the field
 * back and acts only when the cleaned text differs from what is stored.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.dialogs

import android.os.Bundle
import android.view.View

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.SubmitDialog
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogServerInfoBinding
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel

class ServerInfoDialog : SubmitDialog() {

    private val activityViewModel: MainActivityViewModel by extActivityViewModels()

    override fun getContentLayoutResId() = R.layout.layout__dialog_server_info

    private lateinit var binding: LayoutDialogServerInfoBinding

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding(contentView)
    }

    override val title: String
        get() = getString(R.string.serverInfoDialog_changeServerInfo)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.uriEditText.setText(PreferencesManager.Common.Network.serverUris)
    }

    override val positiveAction: (BaseDialog) -> Unit
        get() = { _ ->
            Logger.i("Click positive button")
            val newUris = binding.uriEditText.text?.trim()
                ?.replace(Regex.fromLiteral(" "), "")

            if (newUris != null && newUris != PreferencesManager.Common.Network.serverUris) {
                // Every space has been removed, not just the outer ones, so " a.com, b.com "
                // arrives here as "a.com,b.com".
                RestManager.setEndpoints(newUris)
                // Runs only after the new endpoints are set, and only when they changed; an
                // unchanged list just closes the dialog.
                activityViewModel.logout(true)
            }

            dismiss()
        }
}
