/*
 * Holds a date together with a list of queue UUIDs.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.rank

import java.util.Date
import java.util.UUID

data class JoinQueueRequest(val date: Date,
                            val queues: List<UUID>) {
}
