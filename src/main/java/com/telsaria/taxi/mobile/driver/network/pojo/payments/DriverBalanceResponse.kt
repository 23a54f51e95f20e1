/*
 * Wraps one non-null DriverBalance under the field name balance.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.payments

import com.telsaria.taxi.mobile.driver.db.data.DriverBalance

data class DriverBalanceResponse(val balance: DriverBalance)
