/*
 * DriverBalance holds a driver's debt, message, status and payment flags as mutable fields, with
 * value equality over four of them.
 */
package com.telsaria.taxi.mobile.driver.db.data

import com.telsaria.taxi.mobile.driver.db.data.enums.DriverBalanceStatus
import java.math.BigDecimal

open class DriverBalance(
    var debt: BigDecimal = BigDecimal.ZERO,
    var additionalMessage: String = "",
    var status: DriverBalanceStatus = DriverBalanceStatus.UNKNOWN,
    var allowPayment: Boolean = false,
    var paymentSuccessful: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means a subclass instance never equals a plain DriverBalance.
        if (javaClass != other?.javaClass) return false

        other as DriverBalance

        // BigDecimal equals also compares scale, so debts of 1.0 and 1.00 make two balances
        // unequal.
        if (debt != other.debt) return false
        if (additionalMessage != other.additionalMessage) return false
        if (status != other.status) return false
        // paymentSuccessful is left out here and in hashCode, so balances that differ only in that
        // flag are equal and hash alike.
        if (allowPayment != other.allowPayment) return false

        return true
    }

    override fun hashCode(): Int {
        var result = debt.hashCode()
        result = 31 * result + additionalMessage.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + allowPayment.hashCode()
        return result
    }
}
