/*
 * Sends a no-show report for one booking and turns the repository result into screen states,
 * emitted through a LiveEvent so observers get them as events. Loading is always sent first. Then
 * a success or empty result becomes a fixed success message, a network error is passed on
 * unchanged, and every other result becomes a generic error message.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.stabilityIssuesRepository
import kotlinx.coroutines.Job
import java.util.UUID

class NoShowActionViewModel : BaseViewModel() {

    override val _state by lazy { LiveEvent<ScreenState>() }

    /**
     * Returns the launched Job so the caller can wait for or cancel the request. An Error without
     * isNetworkError falls to the else branch and is replaced by the generic message.
     */
    fun noShow(bookingId: UUID): Job = launch {
        sendState(ScreenState.Loading)
        val result = stabilityIssuesRepository.sendNoShow(bookingId)
        when {
            result is ScreenState.Success<*> || result is ScreenState.Empty -> {
                sendState(ScreenState.Success(R.string.hamburgerMenuFragment_noShowRequest_success))
            }
            result is ScreenState.Error && result.isNetworkError -> {
                sendState(result)
            }
            else -> {
                sendState(ScreenState.Error(msg = getString(R.string.hamburgerMenuFragment_noShowRequest_error)))
            }
        }
    }
}
