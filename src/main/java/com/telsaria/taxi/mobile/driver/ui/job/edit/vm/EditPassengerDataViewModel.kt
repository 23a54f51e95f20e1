/*
 * Holds a booking id and an optional passenger, supplied through its factory.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import java.util.UUID

class EditPassengerDataViewModel(val bookingId: UUID, val passenger: Passenger?) : BaseViewModel()
