/*
 * Requests details of one address for a job; data may be null and notes defaults to null.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.address

import com.telsaria.taxi.mobile.driver.db.data.enums.AddressType
import java.util.UUID

data class GetAddressDetailsRequest(
    val jobId: UUID,
    val caption: String,
    val addressType: AddressType,
    val data: String?,
    val notes: String? = null
)
