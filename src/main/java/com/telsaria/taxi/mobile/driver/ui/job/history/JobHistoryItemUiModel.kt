/*
 * A job-history list row is either one history entry or a date separator, so a when over these
 * cases is exhaustive.
 */
package com.telsaria.taxi.mobile.driver.ui.job.history

import com.telsaria.taxi.mobile.driver.db.data.JobHistoryListItem
import java.util.Date

sealed class JobHistoryItemUiModel {
    data class Item(val history: JobHistoryListItem) : JobHistoryItemUiModel()
    data class DateSeparator(val date: Date) : JobHistoryItemUiModel()
}
