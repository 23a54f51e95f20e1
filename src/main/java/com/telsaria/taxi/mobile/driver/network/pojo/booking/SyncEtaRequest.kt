/*
 * Requests an ETA sync for one booking; Gson names bookingId "jobId" when serializing.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class SyncEtaRequest(@SerializedName("jobId") val bookingId: UUID)
