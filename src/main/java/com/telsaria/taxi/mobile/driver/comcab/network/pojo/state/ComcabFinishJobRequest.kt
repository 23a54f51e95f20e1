package com.telsaria.taxi.mobile.driver.comcab.network.pojo.state

import com.telsaria.taxi.mobile.driver.comcab.db.data.TransactionDetails
import com.telsaria.taxi.mobile.driver.db.data.PaymentType
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.network.pojo.state.FinishJobRequest
import java.util.UUID

/**
 * Finishing a job also reports the card terminal transaction and the payment type chosen at the
 * end of a street hail.
 */
class ComcabFinishJobRequest(
    val transactionDetails: TransactionDetails?,
    val paymentType: PaymentType?,
    jobId: UUID,
    driverStatus: DriverStatus
) : FinishJobRequest(jobId, driverStatus)
