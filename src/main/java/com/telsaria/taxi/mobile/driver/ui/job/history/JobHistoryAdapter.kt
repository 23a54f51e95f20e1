/*
 * Feeds paged job-history rows into a RecyclerView, mixing job entries with date headings. Each
 * position's model picks a layout id as its view type, and onCreateViewHolder turns that id back
 * into a holder. onBindViewHolder then fills job rows through the item view's setJobData and
 * headings with a relative date label. HistoryDiffUtil lets the paging library match rows across
 * list generations by job id or heading date, and clicks on job rows go to the listener given at
 * construction.
 */
package com.telsaria.taxi.mobile.driver.ui.job.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.listener.OnListItemSelectedListener
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.isSameDay
import com.telsaria.taxi.mobile.driver.databinding.LayoutItemJobHistoryBinding
import com.telsaria.taxi.mobile.driver.databinding.ViewHistoryJobDateBinding
import com.telsaria.taxi.mobile.driver.db.data.JobHistoryListItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers

/**
 * Diffs on the main thread: on a worker, a newer generation (the mediator's rows reaching the
 * database) could cancel a diff after the list was swapped but before its rows were notified.
 */
class JobHistoryAdapter(
    val onListItemSelectedListener: OnListItemSelectedListener<JobHistoryListItem>,
    historyDiffUtil: HistoryDiffUtil = HistoryDiffUtil()
) : PagingDataAdapter<JobHistoryItemUiModel, RecyclerView.ViewHolder>(historyDiffUtil, workerDispatcher = Dispatchers.Main) {

    /**
     * Built lazily and reused for every heading; SimpleDateFormat is not thread-safe, so this
     * relies on binding running on the main thread.
     */
    private val dateWithoutYearFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("dd MMMM", Locale.getDefault())
    }

    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
    }

    /**
     * Compares YEAR and DAY_OF_YEAR rather than milliseconds, so the time of day is ignored. On
     * the first day of a year, yesterdayCalendar has already rolled back to the previous year, and
     * both of its fields are read from it, so the yesterday check still holds. A date from an
     * earlier year keeps its year, and an earlier date in the current year drops it.
     */
    private fun getDateFormatted(date: Date, context: Context): String {
        val currentCalendar = Calendar.getInstance()
        val yesterdayCalendar = Calendar.getInstance().apply {
            add(Calendar.DATE, -1)
        }
        val targetCalendar = Calendar.getInstance().also { it.time = date }
        return when {
            // Today is checked before yesterday; the two cannot both match, so the order only
            // keeps the cheap common case first.
            currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)
                    && currentCalendar.get(Calendar.DAY_OF_YEAR) == targetCalendar.get(Calendar.DAY_OF_YEAR) ->
                context.getString(R.string.jobHistoryRecyclerFragment_today)
            yesterdayCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)
                    && yesterdayCalendar.get(Calendar.DAY_OF_YEAR) == targetCalendar.get(Calendar.DAY_OF_YEAR) ->
                context.getString(R.string.jobHistoryRecyclerFragment_yesterday)
            // Any other date in the current year lands here, including a date later in the year,
            // which also gets no year.
            currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR) ->
                (dateWithoutYearFormat.format(date))
            else ->
                (dateFormat.format(date))
        }
    }

    /**
     * The layout id serves as the view type so that onCreateViewHolder can switch on it. A null
     * from getItem, as for a placeholder, falls to else and throws.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is JobHistoryItemUiModel.Item -> R.layout.view__item_job_list
            is JobHistoryItemUiModel.DateSeparator -> R.layout.view__history_job_date
            else -> throw UnsupportedOperationException("Unknown history recycler item type ${getItem(position)?.javaClass?.simpleName}")
        }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null model is skipped, so the holder keeps whatever it showed before.
        getItem(position)?.let { model ->
            when (model) {
                is JobHistoryItemUiModel.Item -> with((holder as HistoryItemViewHolder).binding.jobListItemView) {
                    this.setBackgroundResource(R.drawable.selector__clickable_layout_rect)

                    // Arguments are positional; nulls and false fill the fields that history rows
                    // do not show.
                    setJobData(
                        false,
                        model.history.date,
                        model.history.number,
                        null,
                        model.history.status,
                        model.history.service,
                        null,
                        model.history.accountName,
                        model.history.pickupCaption,
                        null,
                        model.history.formattedPrice,
                        false,
                        null,
                        false,
                        null,
                        model.history.waitAndReturn
                    )

                    // A new listener is set on every bind, replacing the one from the holder's
                    // previous row. It reports model.history together with the position captured
                    // at bind time.
                    setOnClickListener(object : SingleClickAdapter() {
                        override fun onOneClick(view: View?) {
                            onListItemSelectedListener.onItemSelected(model.history, position)
                        }
                    })
                }

                is JobHistoryItemUiModel.DateSeparator -> with((holder as HistorySeparatorViewHolder).binding) {
                    // The root view's context resolves the today and yesterday strings.
                    title.text = getDateFormatted(model.date, root.context)
                }
            }
        }
    }

    /**
     * Every view type other than the job-row layout becomes a separator, which matches the two ids
     * that getItemViewType returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            R.layout.view__item_job_list -> HistoryItemViewHolder.from(parent)
            else -> HistorySeparatorViewHolder.from(parent)
        }

    /**
     * DiffUtil calls areContentsTheSame only for pairs that areItemsTheSame accepted.
     */
    class HistoryDiffUtil : DiffUtil.ItemCallback<JobHistoryItemUiModel>() {
        override fun areItemsTheSame(oldItem: JobHistoryItemUiModel, newItem: JobHistoryItemUiModel): Boolean {
            // Job rows match by history id and separators by exact Date equality, which means
            // equal milliseconds. A job row never matches a separator.
            return oldItem is JobHistoryItemUiModel.Item && newItem is JobHistoryItemUiModel.Item && oldItem.history.id == newItem.history.id ||
                    oldItem is JobHistoryItemUiModel.DateSeparator && newItem is JobHistoryItemUiModel.DateSeparator && oldItem.date == newItem.date
        }

        /**
         * Only the listed history fields are compared, so a row is rebound only when one of them
         * differs.
         */
        override fun areContentsTheSame(oldItem: JobHistoryItemUiModel, newItem: JobHistoryItemUiModel): Boolean =
            if (oldItem is JobHistoryItemUiModel.Item && newItem is JobHistoryItemUiModel.Item) {
                oldItem.history.id == newItem.history.id &&
                        oldItem.history.driverId == newItem.history.driverId &&
                        oldItem.history.number == newItem.history.number &&
                        oldItem.history.date == newItem.history.date &&
                        oldItem.history.pickupAddress == newItem.history.pickupAddress &&
                        oldItem.history.service == newItem.history.service &&
                        oldItem.history.status == newItem.history.status &&
                        oldItem.history.formattedPrice == newItem.history.formattedPrice &&
                        oldItem.history.accountName == newItem.history.accountName
            } else if (oldItem is JobHistoryItemUiModel.DateSeparator && newItem is JobHistoryItemUiModel.DateSeparator) {
                // Here any time on the same day counts as unchanged, although areItemsTheSame has
                // already required the exact same instant.
                isSameDay(oldItem.date, newItem.date)
            } else {
                // Mixed kinds never pass areItemsTheSame, so this branch falls back to plain
                // equality.
                oldItem == newItem
            }
    }

    class HistoryItemViewHolder(
        val binding: LayoutItemJobHistoryBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {

            fun from(parent: ViewGroup): HistoryItemViewHolder {
                // attachToParent is false because RecyclerView attaches the holder's view itself.
                val binding = LayoutItemJobHistoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                return HistoryItemViewHolder(binding)
            }
        }
    }

    class HistorySeparatorViewHolder(
        val binding: ViewHistoryJobDateBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun from(parent: ViewGroup): HistorySeparatorViewHolder {
                // Inflated the same way as job rows; the parent supplies layout params without the
                // view being attached.
                val binding = ViewHistoryJobDateBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                return HistorySeparatorViewHolder(binding)
            }
        }
    }
}
