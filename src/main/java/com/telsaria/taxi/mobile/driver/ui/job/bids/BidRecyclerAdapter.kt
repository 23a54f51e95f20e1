/*
 * Shows bids in a recycler list, each row reusing the job item layout with a details button and an
 * action button. A view holder fixes the action button's label and icon once when created. Each
 * bind fills the job view from the bid at that position and attaches click listeners that pass
 * that bid to the caller's two callbacks. The selection listener is passed on to the base adapter
 * unchanged.
 */
package com.telsaria.taxi.mobile.driver.ui.job.bids

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.listener.OnListItemSelectedListener
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.adapters.BaseRecyclerAdapter
import com.telsaria.taxi.mobile.driver.databinding.LayoutItemJobWithActionButtonsBinding
import com.telsaria.taxi.mobile.driver.db.data.BidListItem

open class BidRecyclerAdapter(
        bids: MutableList<BidListItem> = mutableListOf(),
        onListItemSelectedListener: OnListItemSelectedListener<BidListItem>,
        val onDetailsItemClick: (bid: BidListItem) -> Unit,
        val onBidItemClick: (bid: BidListItem) -> Unit
) : BaseRecyclerAdapter<BidListItem>(bids, false, false, onListItemSelectedListener) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BidItemViewHolder {
        // Inflated without attaching to the parent, because the RecyclerView adds item views
        // itself.
        val binding = LayoutItemJobWithActionButtonsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BidItemViewHolder(
                binding = binding
        )
    }

    override fun onBindItemViewHolder(viewHolder: BaseItemViewHolder, dataPosition: Int, adapterPosition: Int) {
        // Indexes data by dataPosition, not adapterPosition, since the base adapter supplies both
        // and they need not match.
        val bid = data[dataPosition]

        (viewHolder as BidItemViewHolder).binding.apply {
            // Bids carry no job type; pickup and journey distances are always shown.
            jobListItemView.setJobData(
                    asap = bid.asap,
                    date = bid.date,
                    jobType = null,
                    serviceName = bid.serviceName,
                    accountName = bid.accountName,
                    pickupAddress = bid.getPickupCaption(),
                    dropOffAddress = bid.getDropOffCaption(),
                    price = bid.formattedPrice,
                    displayPickupDistance = true,
                    pickupDistance = bid.pickupDistance,
                    displayJourneyDistance = true,
                    journeyDistance = bid.journeyDistance,
                    waitAndReturn = bid.waitAndReturn
            )

            // Listeners are replaced on every bind, so a recycled holder reports the bid it now
            // shows, not the one it held before.
            detailsButtonLayout.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    onDetailsItemClick.invoke(bid)
                }
            })

            actionButtonLayout.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    onBidItemClick.invoke(bid)
                }
            })
        }
    }

    class BidItemViewHolder(
            val binding: LayoutItemJobWithActionButtonsBinding
    ) : BaseItemViewHolder(binding.root) {

        /**
         * The label and icon are the same for every bid, so they are set once per holder rather
         * than on each bind.
         */
        init {
            binding.actionButtonTextView.text = binding.root.context.getString(R.string.bidsRecyclerFragment_bidButton)
            binding.actionButtonImageView.setImageResource(R.drawable.ic_job_recycler_item_accept)
        }
    }
}
