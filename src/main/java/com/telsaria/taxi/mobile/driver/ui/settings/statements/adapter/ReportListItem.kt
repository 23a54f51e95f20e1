/*
 * Pairs a report with its selection flag. Being Parcelable, a list of these can be saved in a
 * Bundle and restored later.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.statements.adapter

import android.os.Parcelable
import com.telsaria.taxi.mobile.driver.db.data.Report
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReportListItem(
    val report: Report,
    var isChecked: Boolean = false
) : Parcelable
