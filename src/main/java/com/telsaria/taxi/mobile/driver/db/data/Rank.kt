/*
 * Describes a rank with its name, a driver count defaulting to zero, an insideRankArea flag and
 * its RankServiceQueue entries.
 */
package com.telsaria.taxi.mobile.driver.db.data

import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity

import java.io.Serializable
import java.util.UUID

data class Rank(override var id: UUID,
                val name: String,
                val driversCount: Int = 0,
                val insideRankArea: Boolean,
                var serviceQueues: List<RankServiceQueue>): UuidEntity(), Serializable
