package com.telsaria.taxi.mobile.driver.work

import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.ui.electricvehicle.dialogs.MileageDialog
import com.telsaria.taxi.mobile.driver.ui.main.vm.GoChargingActionViewModel
import org.junit.Assert.assertEquals
import org.junit.Test

class ElectricVehicleTest : WorkTest() {

    @Test
    fun goesCharging() {
        startLoggedIn()
        ViewModelProvider(activity)[GoChargingActionViewModel::class.java].goCharging()
        waitUntil("driver charging") { john.status == "CHARGING" }
    }

    @Test
    fun reportsMileage() {
        startLoggedIn()
        activity.showDialogFragment(MileageDialog.create())
        waitForFragment<MileageDialog>()
        view<EditText>(R.id.mileageEditText).setText("1234")
        clickText(activity.getString(R.string.common_ok))
        waitUntil("mileage reported") { dispatch.eventsOf("mileage").isNotEmpty() }
        assertEquals(1234, dispatch.eventsOf("mileage").single().body.get("mileage").asInt)
        waitUntil("dialog closed") { fragments().none { it is MileageDialog } }
    }
}
