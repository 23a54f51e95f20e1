/*
 * Extends the shared main-activity view model with login gating and screen routing for Bluetooth
 * devices. After login, a driver whose settings do not mark them byodDriver passes the taximeter,
 * payment terminal and printer checks before the base login flow finishes. Otherwise they are sent
 * to the Bluetooth devices screen. After devices are chosen, start conditions decide between
 * finishing login and the start-conditions screen. Each screen change is sent as a
 * ComcabMainActivity.State through sendState.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui

import android.Manifest
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager.Bluetooth
import com.telsaria.taxi.mobile.driver.comcab.core.manager.FullStoryManager
import com.telsaria.taxi.mobile.driver.comcab.core.utils.checkDevice
import com.telsaria.taxi.mobile.driver.comcab.core.utils.comcabSettings
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.BluetoothDeviceType
import com.telsaria.taxi.mobile.driver.comcab.ui.ComcabMainActivity.State
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.utils.is31Api
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.utils.addPermissionToAskIfNotGranted
import com.telsaria.taxi.mobile.driver.core.utils.isStartConditionsSatisfied
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import java.util.UUID

class ComcabMainActivityViewModel : MainActivityViewModel() {

    override fun init() {
        super.init()
        // Identifying the driver runs in a coroutine after the base init, so the repository lookup
        // does not hold up init itself.
        launch {
            val driver = driverRepository.getDriver()
            FullStoryManager.identify(driver)
        }
    }

    /**
     * Requires the base checks to pass and no Bluetooth permission to be left to ask for.
     */
    override fun isAllPermissionsGranted() =
        super.isAllPermissionsGranted() && getRequiredPermissions().isEmpty()

    override fun onLoginFlowPassed() {
        launch {
            val driver = driverRepository.getDriver()
            val comcabSettings = driver.comcabSettings

            if (comcabSettings?.byodDriver.isTrue()) {
                super.onLoginFlowPassed()
            } else {
                when {
                    // Checks run in order and stop at the first failure, which opens the same
                    // devices screen, so later devices are not checked.
                    !taximeterAvailable() -> showBluetoothDevicesScreen()
                    !paymentTerminalAvailable() -> showBluetoothDevicesScreen()
                    !printerAvailable() -> showBluetoothDevicesScreen()
                    else -> super.onLoginFlowPassed()
                }
            }
        }
    }

    fun onBluetoothDevicesSelected() {
        launch {
            // Reached after device selection, so the Bluetooth checks are not repeated here.
            if (isStartConditionsSatisfied()) {
                super.onLoginFlowPassed()
            } else {
                showStartConditionsScreen()
            }
        }
    }

    fun openScanner() {
        sendState(State.TaxiCardScanner)
    }

    fun showTaxicardFragment(amendedJobId: UUID? = null) {
        Logger.d("show taxicard fragment")
        sendState(State.TaxiCardLineJob(amendedJobId = amendedJobId))
    }

    fun showSelectDeviceScreen(deviceType: BluetoothDeviceType) {
        Logger.v("show select device screen")
        sendState(State.SelectDevice(deviceType))
    }

    private suspend fun paymentTerminalAvailable(): Boolean {
        val paymentTerminal = Bluetooth.paymentTerminal
        return paymentTerminal?.let { checkDevice(it) }.isTrue()
    }

    private suspend fun printerAvailable(): Boolean {
        val printer = Bluetooth.printer
        return printer?.let { checkDevice(it) }.isTrue()
    }

    private suspend fun taximeterAvailable(): Boolean {
        val driver = driverRepository.getDriver()
        val comcabSettings = driver.comcabSettings
        // Fails only when the taximeter is mandatory and none is stored; for example, mandatory
        // true with a null taximeter returns false, so the devices screen is shown.
        val isEnoughData = comcabSettings?.taximeterMandatory.isTrue() && Bluetooth.taximeter == null
        return !isEnoughData
    }

    /**
     * Fills a fresh list with the Bluetooth scan and connect permissions from
     * addPermissionToAskIfNotGranted on API 31 and up; on older APIs it stays empty.
     */
    private fun getRequiredPermissions(): List<String> {
        val permissionsList = mutableListOf<String>()
        if (is31Api) {
            app.addPermissionToAskIfNotGranted(Manifest.permission.BLUETOOTH_SCAN, permissionsList)
            app.addPermissionToAskIfNotGranted(Manifest.permission.BLUETOOTH_CONNECT, permissionsList)
        }
        return permissionsList
    }

    private fun showBluetoothDevicesScreen() {
        Logger.v("show bluetooth devices screen")
        sendState(State.BluetoothDevices)
    }
}
