/*
 * Holds a position in one named service's queue at a rank; position is nullable and defaults to 0.
 */
package com.telsaria.taxi.mobile.driver.db.data

import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity

import java.io.Serializable
import java.util.UUID

open class RankServiceQueue(override var id: UUID,
                       val serviceName: String,
                       var position: Int? = 0): UuidEntity(), Serializable
