/*
 * Parcelable record of a report file name with its optional id and document id.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import java.util.UUID
import kotlinx.parcelize.Parcelize

@Parcelize
data class Report(
    val id: UUID?,
    val fileName: String,
    val documentId: UUID?
): Parcelable
