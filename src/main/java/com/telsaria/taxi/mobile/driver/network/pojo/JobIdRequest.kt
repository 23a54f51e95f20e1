/*
 * Request body carrying a single job UUID, which may be null.
 */
package com.telsaria.taxi.mobile.driver.network.pojo

import java.util.UUID

data class JobIdRequest(
    val jobId: UUID?
)
