/*
 * Handles a successful taximeter response. It stores the response's distance, journey time and
 * formatted total price on the matching booking, then returns the same Success state unchanged so
 * callers can continue with it.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.TaximeterData
import com.telsaria.taxi.mobile.driver.network.pojo.state.TaximeterResponse
import java.util.UUID

internal class TaximeterSuccessHandler(
    private val repository: StateRepository,
    private val bookingId: UUID
) : suspend (ScreenState.Success<TaximeterResponse>) -> (ScreenState) {
    override suspend fun invoke(data: ScreenState.Success<TaximeterResponse>): ScreenState {
        val bookingDao = repository.database.bookingDao()
        val booking = bookingDao.getById(bookingId)
        // If no booking has this id, nothing is written, but the success state is still returned.
        booking?.let {
            val formattedPrice = data.data.run {
                // A null total price stays null instead of being formatted.
                totalPrice?.let(PreferencesManager.Common.Remote.Settings::formatAmount)
            }
            it.taximeter = TaximeterData(
                data.data.distance,
                data.data.journeyTime,
                formattedPrice
            )
            bookingDao.update(it)
        }
        return data
    }
}
