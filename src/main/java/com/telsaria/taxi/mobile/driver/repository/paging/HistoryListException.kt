/*
 * Exception carrying the status code and optional message of a failed history list request.
 */
package com.telsaria.taxi.mobile.driver.repository.paging

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.history.HistoryListResponse

data class HistoryListException(
    val code: Int,
    val errorMsg: String? = null
) : RuntimeException() {
    companion object {
        /**
         * Copies the code and message of an error response into a new exception.
         */
        fun from( restResponse : RestResponse.Error<HistoryListResponse>) : HistoryListException {
            return HistoryListException(restResponse.code, restResponse.message)
        }
    }
}
