/*
 * Pairs an Int count with a job UUID; neither field has a default.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.sumup

import java.util.UUID

data class SumupTransactionsRequest(
    val count: Int,
    val jobId: UUID
)
