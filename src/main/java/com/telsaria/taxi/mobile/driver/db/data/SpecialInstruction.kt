/*
 * Holds a parcelable instruction identified by a UUID with a code and a name; its value may be
 * null and defaults to null.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable

import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity

import java.util.UUID

import kotlinx.parcelize.Parcelize

@Parcelize
class SpecialInstruction(
    override var id: UUID,
    val code: String,
    val name: String,
    val value: String? = null
) : UuidEntity(), Parcelable
