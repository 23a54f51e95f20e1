/*
 * Carries a job's UUID, a BigDecimal amount and a flag for whether the price was manual.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import java.math.BigDecimal
import java.util.UUID

data class SetMeterPriceRequest(
    val jobId: UUID,
    val amount: BigDecimal,
    val manualPrice: Boolean
)
