/*
 * Decides whether logout may go ahead. With no jobs it emits Success(false). With jobs it emits
 * Success(true) only if the driver's settings allow logging out with active jobs, and otherwise an
 * error carrying a message resource.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.driverRepository

class LogoutViewModel : BaseViewModel() {

  override val _state: LiveEvent<ScreenState> by lazy { LiveEvent<ScreenState>() }

  fun logout() {
    launch {
      val jobCount = bookingRepository.jobsCount()
      if (jobCount <= 0) {
        // The Boolean is true only when jobs exist and logout is still allowed.
        sendState(ScreenState.Success(false))
        return@launch
      }
      val driver = driverRepository.getDriver()
      if (isTrue(driver.settings?.allowLogoutWithActiveJobs)) {
        sendState(ScreenState.Success(true))
      } else {
        sendState(ScreenState.Error(msgResId = R.string.logoutDialog_logoutErrorMsg))
      }
    }
  }
}
