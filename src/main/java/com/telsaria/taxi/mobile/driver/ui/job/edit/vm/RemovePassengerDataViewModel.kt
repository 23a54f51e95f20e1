/*
 * Holds a booking id and a passenger as read-only constructor values, with no behaviour of its
 * own.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import java.util.UUID

class RemovePassengerDataViewModel(val bookingId: UUID,
                                   val passenger: Passenger) : BaseViewModel()
