/*
 * Carries a booking id and a stop as read-only values and adds no behaviour.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Stop
import java.util.UUID

class StopActionDataViewModel(val bookingId: UUID, val stop: Stop) : BaseViewModel()
