/*
 * Carries the status code and message of a failed history list response as a throwable; from
 * copies both fields out of a RestResponse.Error.
 */
package com.telsaria.taxi.mobile.driver.repository.paging

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.history.HistoryListResponse

data class BookingPhotosException(
    val code: Int,
    val errorMsg: String? = null
) : RuntimeException() {

    companion object {
        fun from(restResponse: RestResponse.Error<HistoryListResponse>): BookingPhotosException = BookingPhotosException(
            code = restResponse.code,
            errorMsg = restResponse.message
        )
    }
}
