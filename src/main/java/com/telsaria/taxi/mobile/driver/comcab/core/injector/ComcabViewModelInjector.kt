/*
 * Tells the shared view-model setup which Comcab view-model class stands in for each generic one.
 * The substitutions live in a mutable map from generic class to Comcab class. One view model that
 * needs a booking ID is also built directly by an override. The two routes must stay in step,
 * because MeterPriceDataViewModel appears in both.
 */
package com.telsaria.taxi.mobile.driver.comcab.core.injector

import com.telsaria.taxi.mobile.driver.comcab.ui.ComcabMainActivityViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.job.details.vm.ComcabJobDetailsViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.job.details.vm.ComcabTimersViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.job.edit.ComcabEditPriceExtrasViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.job.edit.vm.ComcabAtDropOffMeterPriceActionViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.job.edit.vm.ComcabAtDropOffMeterPriceDataViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.job.scheduled.vm.ComcabScheduledJobsViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.main.vm.ComcabTelephonyViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.menu.ComcabChangeStatusViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.menu.ComcabMenuItemsViewModel
import com.telsaria.taxi.mobile.driver.core.injector.ViewModelInjector
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.job.details.vm.JobDetailsViewModel
import com.telsaria.taxi.mobile.driver.ui.job.details.vm.TimersViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.EditPriceExtrasViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.MeterPriceActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.MeterPriceDataViewModel
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.vm.ScheduledJobsViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.ChangeStatusViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.TelephonyViewModel
import com.telsaria.taxi.mobile.driver.ui.menu.vm.MenuItemsViewModel
import java.util.UUID
import kotlin.reflect.KClass

class ComcabViewModelInjector : ViewModelInjector() {
    /**
     * Keys and values are typed KClass<*>, so the compiler does not check that a value is a
     * subtype of its key. A wrong pairing compiles and only shows up where the map is read.
     * Because the map is mutable, entries can still be added or replaced after construction.
     */
    override val typesMap: MutableMap<KClass<*>, KClass<*>> = mutableMapOf(
        MainActivityViewModel::class to ComcabMainActivityViewModel::class,
        MenuItemsViewModel::class to ComcabMenuItemsViewModel::class,
        ChangeStatusViewModel::class to ComcabChangeStatusViewModel::class,
        TimersViewModel::class to ComcabTimersViewModel::class,
        ScheduledJobsViewModel::class to ComcabScheduledJobsViewModel::class,
        JobDetailsViewModel::class to ComcabJobDetailsViewModel::class,
        MeterPriceActionViewModel::class to ComcabAtDropOffMeterPriceActionViewModel::class,
        MeterPriceDataViewModel::class to ComcabAtDropOffMeterPriceDataViewModel::class,
        EditPriceExtrasViewModel::class to ComcabEditPriceExtrasViewModel::class,
        TelephonyViewModel::class to ComcabTelephonyViewModel::class
    )

    /**
     * Passes the given bookingId straight to the ComcabAtDropOffMeterPriceDataViewModel
     * constructor and returns the result under the generic MeterPriceDataViewModel type. Each call
     * builds a new instance, so two calls with the same bookingId give two separate view models.
     */
    override fun getMeterPriceDataViewModel(bookingId: UUID): MeterPriceDataViewModel =
        ComcabAtDropOffMeterPriceDataViewModel(bookingId)
}
