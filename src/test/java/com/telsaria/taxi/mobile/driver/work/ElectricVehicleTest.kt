/*
 * Runs one charging flow from start to end. The dispatch side allows john to charge, the default
 * navigator is set, and an activity with a VIEW filter for https links on waze.com is added to the
 * package manager. The main foreground service is then started and the test waits until the
 * repository holds the first dispatch charger. The first tap on that marker leads to confirming,
 * setting john's status and entering a mileage, where 20000 is refused and 1234 is kept. A second
 * tap offers navigation, and the started intent must carry the charger's coordinates in its ll
 * parameter.
 */
package com.telsaria.taxi.mobile.driver.work

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.EditText
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.model.Marker
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.utils.NavigatorType
import com.telsaria.taxi.mobile.driver.db.data.ElectricVehicleCharger
import com.telsaria.taxi.mobile.driver.repository.electricVehicleRepository
import com.telsaria.taxi.mobile.driver.service.MainForegroundService
import com.telsaria.taxi.mobile.driver.services.runTheStartedService
import com.telsaria.taxi.mobile.driver.ui.electricvehicle.dialogs.MileageDialog
import com.telsaria.taxi.mobile.driver.ui.electricvehicle.dialogs.NavigateChargingConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.main.MainFragmentListener
import com.telsaria.taxi.mobile.driver.ui.main.dialogs.GoChargingConfirmDialog
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** An electric car's driver goes charging at a charger of the main map, reports the mileage, is led there. */
class ElectricVehicleTest : WorkTest() {

    private var service: ServiceController<*>? = null

    @After
    fun stopService() {
        service?.destroy()
        MainForegroundService.serviceBinder = null
    }

    @Test
    fun goesChargingAtAChargerReportsTheMileageAndIsLedThere() {
        dispatch.allowCharging(john.id)
        PreferencesManager.AppSettings.System.defaultNavigator = NavigatorType.WAZE
        val waze = ComponentName("com.waze", "com.waze.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(waze)
        shadowOf(app.packageManager).addIntentFilterForActivity(waze, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https"); addDataAuthority("waze.com", null)
        })
        startLoggedIn()
        service = runTheStartedService()
        val euston = dispatch.chargers.first()
        var charger: ElectricVehicleCharger? = null
        // Polls for up to 40 s. Each round takes the first value of the chargers flow with a 100
        // ms cap, which gives null if no value arrives, and looks for the id of the first charger
        // in dispatch.
        waitUntil("chargers loaded", 40_000) {
            charger = runBlocking { withTimeoutOrNull(100) { electricVehicleRepository.getChargers().first() } }?.firstOrNull { it.id == euston.id }
            charger != null
        }

        // The marker is tagged with the app's own ElectricVehicleCharger read from the repository,
        // not the dispatch object.
        tapMarker(charger!!)
        waitForFragment<GoChargingConfirmDialog>()
        click(R.id.buttonsConfirmView_positiveButtonView)
        waitUntil("driver charging") { john.status == "CHARGING" }

        waitForFragment<MileageDialog>()
        view<EditText>(R.id.mileageEditText).setText("20000") // above 10000: the field takes none of it, OK sends nothing
        click(R.id.buttonsConfirmView_positiveButtonView)
        assertTrue(fragments().any { it is MileageDialog } && dispatch.vehicles[john.vehicleId]!!.mileage == null)
        letTheButtonRest()
        view<EditText>(R.id.mileageEditText).setText("1234")
        click(R.id.buttonsConfirmView_positiveButtonView)
        waitUntil("mileage kept") { dispatch.vehicles[john.vehicleId]!!.mileage == 1234 }
        waitUntil("mileage dialog closed") { fragments().none { it is MileageDialog } }

        tapMarker(charger!!)
        waitForFragment<NavigateChargingConfirmDialog>()
        click(R.id.buttonsConfirmView_positiveButtonView)
        // Drains the started-activity queue until an intent with data host waze.com appears;
        // earlier starts are skipped, and the result is null if none matches.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.data?.host == "waze.com" }
        // A charger at 51.5, -0.1 must give "51.5,-0.1": latitude first, then longitude.
        assertEquals("${euston.place.lat},${euston.place.lng}", started?.data?.getQueryParameter("ll"))
    }

    /** The Google map does not load here: its marker class, tagged with the charger, goes to the app's tap listener. */
    private fun tapMarker(charger: ElectricVehicleCharger) {
        // Marker has a single public constructor that takes a delegate interface, and its type is
        // read by reflection.
        val constructor = Marker::class.java.constructors.single()
        val delegateType = constructor.parameterTypes.single()
        // Each delegate call is answered by its return type. Any method returning IObjectWrapper,
        // which is how Marker.getTag reads its tag, gets the wrapped charger. Other primitive
        // getters get false or zero, and everything else gets null.
        val delegate = Proxy.newProxyInstance(delegateType.classLoader, arrayOf(delegateType)) { _, method, _ ->
            when (method.returnType) {
                IObjectWrapper::class.java -> ObjectWrapper.wrap(charger)
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Float.TYPE -> 0f
                else -> null
            }
        }
        // The listener is built directly on the activity's map fragment and its return value is
        // ignored; idle() then runs whatever the tap posted.
        MainFragmentListener(activity.mapFragment!!).onMarkerClick(constructor.newInstance(delegate) as Marker)
        idle()
    }
}
