/*
 * Shows an electric vehicle charger's name and address in a confirm dialog and, on confirm, sends
 * its location to an external navigator. The charger travels as a parcelable fragment argument, so
 * instances must come from create. The charger is read lazily the first time the title, the
 * message or the positive action needs it.
 */
package com.telsaria.taxi.mobile.driver.ui.electricvehicle.dialogs

import android.os.Bundle
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.startNavigator
import com.telsaria.taxi.mobile.driver.db.data.Address
import com.telsaria.taxi.mobile.driver.db.data.ElectricVehicleCharger
import com.telsaria.taxi.mobile.driver.db.data.enums.AddressType

open class NavigateChargingConfirmDialog : ConfirmDialog() {

  companion object {
    const val CHARGER_PARAM = "CHARGER_PARAM"

    fun create(charger: ElectricVehicleCharger): NavigateChargingConfirmDialog {
      val fragment = NavigateChargingConfirmDialog().apply {
        arguments = Bundle().apply {
          putParcelable(CHARGER_PARAM, charger)
        }
      }
      return fragment
    }
  }

  /**
   * The !! throws if the dialog was built without create or the argument is missing.
   */
  private val charger: ElectricVehicleCharger by lazy { requireArguments().getParcelable(CHARGER_PARAM)!! }

  override val title: String
    get() = charger.name

  override val positiveButtonTitle: String
    get() = app.getString(R.string.navigatorChargingDialog_button)

  override val positiveButtonIconVisible: Boolean
    get() = false

  override val message: String
    get() = charger.address

  /**
   * Dismisses first, then passes the navigator an Address typed ADDRESS that uses the charger name
   * for both captions, with its latitude and longitude.
   */
  override val positiveAction: (BaseDialog) -> Unit
    get() = {
      Logger.i("Click positive button")
      dismiss()
      val externalNavigationAddress = Address(
        shortCaption = charger.name,
        caption = charger.name,
        latitude = charger.coordinates.latitude,
        longitude = charger.coordinates.longitude,
        type = AddressType.ADDRESS
      )
      startNavigator(this, externalNavigationAddress)
    }
}
