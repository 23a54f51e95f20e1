/*
 * Shows a paged list of scheduled jobs as rows, each with a details button and an action button,
 * and passes taps to the callbacks supplied by the owner. The paging base class supplies the
 * items, and diffCallback decides which rows changed. onBindViewHolder fetches the item for a
 * position and hands it to onBind. onBind fills the job view, then wires the listeners, then
 * styles the action button according to the job type.
 */
package com.telsaria.taxi.mobile.driver.ui.job.scheduled.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.onLongClick
import com.telsaria.taxi.mobile.driver.databinding.LayoutItemJobWithActionButtonsBinding
import com.telsaria.taxi.mobile.driver.db.data.ScheduledJob
import com.telsaria.taxi.mobile.driver.db.data.enums.JobType
import com.telsaria.taxi.mobile.driver.ui.job.JobListItemView

class ScheduledJobsAdapter(
        val onListItemSelectedListener: (ScheduledJob) -> Unit,
        val onDetailsItemClick: (ScheduledJob) -> Unit,
        val onActionItemClick: (ScheduledJob) -> Unit,
) : PagingDataAdapter<ScheduledJob, ScheduledJobsAdapter.ScheduledJobViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ScheduledJob>() {
            // Rows are matched by id, so an edited job with the same id is updated in place rather
            // than removed and inserted again.
            override fun areItemsTheSame(oldItem: ScheduledJob, newItem: ScheduledJob): Boolean = oldItem.id == newItem.id
            // The whole item is compared, so a change in any field causes the row to be rebound.
            override fun areContentsTheSame(oldItem: ScheduledJob, newItem: ScheduledJob): Boolean = oldItem == newItem
        }
    }

    inner class ScheduledJobViewHolder(private val binding: LayoutItemJobWithActionButtonsBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Taken once from the row's view and used by both bind helpers to resolve strings and
         * colors.
         */
        private val context: Context = itemView.context

        /**
         * Every listener and visibility is set again on each call because holders are recycled.
         * Otherwise a row would keep the state of the job it showed before. The job must have at
         * least one stop, or first() throws. With three stops, pickup comes from stops[0] and
         * drop-off from stops[2]. With a single stop, drop-off is null.
         */
        fun onBind(job: ScheduledJob): LayoutItemJobWithActionButtonsBinding = binding.apply {

                jobListItemView.setJobData(
                        date = job.date,
                        jobType = job.type,
                        serviceName = job.serviceName,
                        vehicle = job.vehicle,
                        accountName = job.accountName,
                        pickupAddress = job.stops.first().address.getCaptionSpannable(),
                        dropOffAddress = if (job.stops.size == 1) null else job.stops.last().address.getCaptionSpannable(),
                        price = job.formattedPrice,
                        waitAndReturn = job.waitAndReturn
                )

                // A new listener is set on each bind so that it refers to the job now shown, not
                // to a job bound earlier to the same view.
                detailsButtonLayout.setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) = onDetailsItemClick(job)
                })

                // A PREBOOK action needs a long press, while other types fire on a single guarded
                // click. The listener of the other kind left on a recycled view is cleared.
                when (job.type) {
                    JobType.PREBOOK -> {
                        actionButtonLayout.setOnClickListener(null)
                        actionButtonLayout.onLongClick { onActionItemClick(job); true }
                    }
                    else -> {
                        actionButtonLayout.onLongClick(null)
                        actionButtonLayout.setOnClickListener(object : SingleClickAdapter() {
                            override fun onOneClick(v: View?) = onActionItemClick(job)
                        })
                    }
                }

                // Visibility is set in every branch, so a recycled row that showed a button for
                // another type doesn't keep it. For other types the click listener is still set,
                // but the button is hidden.
                when (job.type) {
                    JobType.PREBOOK -> bindPrebook(this)
                    JobType.PREBOOKED -> bindPrebooked(this)
                    else -> actionButtonLayout.visibility = View.GONE
                }

        }

        /**
         * Shows the button with the prebook label and the accept icon, tinted with the positive
         * color.
         */
        private fun bindPrebook(binding: LayoutItemJobWithActionButtonsBinding) {
            with(binding) {
                actionButtonLayout.isVisible = true
                actionButtonTextView.text = context.getString(R.string.scheduledJobsItem_prebook)
                actionButtonImageView.run {
                    val color = ContextCompat.getColor(context, R.color.dialog_base_buttons_positive_icon)
                    setImageResource(R.drawable.ic_job_recycler_item_accept)
                    setColorFilter(color)
                }
            }
        }

        /**
         * Uses the same icon as bindPrebook but with the cancel label and the negative tint. The
         * text and the tint are the only differences.
         */
        private fun bindPrebooked(binding: LayoutItemJobWithActionButtonsBinding) {
            with(binding) {
                actionButtonLayout.isVisible = true
                actionButtonTextView.text = context.getString(R.string.scheduledJobsItem_cancel)
                actionButtonImageView.run {
                    val color = ContextCompat.getColor(context, R.color.dialog_base_buttons_negative_icon)
                    setImageResource(R.drawable.ic_job_recycler_item_accept)
                    setColorFilter(color)
                }
            }
        }

    }

    /**
     * attachToRoot is false because the RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ScheduledJobViewHolder(LayoutItemJobWithActionButtonsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ScheduledJobViewHolder, position: Int) {
        // getItem returns null for a placeholder that hasn't loaded yet. In that case onBind isn't
        // called and the row keeps whatever it last showed.
        getItem(position)?.let { holder.onBind(it) }
    }

}
