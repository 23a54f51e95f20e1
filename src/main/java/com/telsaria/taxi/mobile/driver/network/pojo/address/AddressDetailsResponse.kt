/*
 * Holds a single Address, which may be null, in a details reply.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.address

import com.telsaria.taxi.mobile.driver.db.data.Address

data class AddressDetailsResponse(
    val address: Address?
)
