/*
 * Asks the user to confirm resetting settings. On confirmation it clears the app-settings
 * preference group, confirms with a toast and closes.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.dialogs

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.showToast

class ResetDASettingsConfirmationDialog : ConfirmDialog() {

    override val message: String
        get() = getString(R.string.systemSettingsFragment_resetSettings_confirmation)

    /**
     * A new lambda is returned on each read of this property.
     */
    override val positiveAction: (BaseDialog) -> Unit
        get() = { _ ->
            Logger.i("Click positive button")
            PreferencesManager.AppSettings.clear()
            requireActivity().showToast(getString(R.string.systemSettingsFragment_resetSettings_complete))
            dismiss()
        }
}
