/*
 * Asks the driver to confirm going to an electric vehicle charger. create packs the charger's name
 * and address, the button labels and the drawable and color resources into a ConfirmDialogParams
 * stored in the arguments bundle. The positive action logs the click, tells the activity-scoped
 * view model to start charging, vibrates and closes the dialog.
 */
package com.telsaria.taxi.mobile.driver.ui.main.dialogs

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.vibrate
import com.telsaria.taxi.mobile.driver.db.data.ElectricVehicleCharger
import com.telsaria.taxi.mobile.driver.ui.main.vm.GoChargingActionViewModel

open class GoChargingConfirmDialog : ConfirmDialog() {

    companion object {

        fun create(charger: ElectricVehicleCharger): GoChargingConfirmDialog {
            return GoChargingConfirmDialog().apply {
                arguments = Bundle().apply {
                    // The values are passed by position, so their order must follow the
                    // ConfirmDialogParams constructor.
                    putParcelable("DIALOG_PARAMS", ConfirmDialogParams(
                            charger.name,
                            charger.address,
                            app.getString(R.string.goChargingDialog_button),
                            0,
                            0,
                            false,
                            app.getString(R.string.common_cancel),
                            R.drawable.ic_dialog_negative_button,
                            R.color.dialog_base_buttons_negative_icon,
                            true,
                            String()
                    ))
                }
            }
        }
    }

    /**
     * activityViewModels shares one instance with the host activity, so the goCharging call still
     * reaches it after this dialog is dismissed.
     */
    private val actionViewModel: GoChargingActionViewModel by activityViewModels()

    /**
     * The getter returns a new lambda on each access, and the lambda runs its steps in order: log,
     * goCharging, vibrate, dismiss.
     */
    override val positiveAction: (BaseDialog) -> Unit
        get() = {
            Logger.i("Click positive button")
            actionViewModel.goCharging()
            vibrate()
            dismiss()
        }
}
