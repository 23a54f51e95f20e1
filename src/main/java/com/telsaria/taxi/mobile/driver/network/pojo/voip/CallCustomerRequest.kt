package com.telsaria.taxi.mobile.driver.network.pojo.voip

import java.util.UUID

/**
 * DTO for call customer voip command.
 */
data class CallCustomerRequest(
        /**
         * Booking id
         */
        val jobId: UUID,
        /**
         * Actor id
         */
        var actorId: UUID? = null,
)
