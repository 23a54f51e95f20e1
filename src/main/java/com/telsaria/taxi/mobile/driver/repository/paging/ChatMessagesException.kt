/*
 * Wraps the code and message of a failed server response as a throwable. The mediator builds it
 * directly, while from copies both fields out of a history list RestResponse.Error.
 */
package com.telsaria.taxi.mobile.driver.repository.paging

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.history.HistoryListResponse

data class ChatMessagesException(
    val code: Int,
    val errorMsg: String? = null
) : RuntimeException() {
    companion object {
        fun from(restResponse: RestResponse.Error<HistoryListResponse>): ChatMessagesException =
            ChatMessagesException(
                code = restResponse.code,
                errorMsg = restResponse.message
            )
    }
}
