/*
 * Holds a non-null list of Address results for an address search.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.address

import com.telsaria.taxi.mobile.driver.db.data.Address

data class AddressSearchResponse(
    val addresses: List<Address>
)
