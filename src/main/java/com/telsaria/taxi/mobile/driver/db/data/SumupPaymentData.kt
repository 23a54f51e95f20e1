/*
 * Immutable value carrying what one SumUp payment needs: amount as BigDecimal, currency, job
 * reference and optional customer email and phone.
 */
package com.telsaria.taxi.mobile.driver.db.data

import java.math.BigDecimal

data class SumupPaymentData(
    val affiliateKey: String,
    val token: String,
    val amount: BigDecimal,
    val currency: String,
    val jobId: String,
    val transactionTitle: String,
    val transactionNumber: Int,
    val email: String?,
    val phone: String?
)
