/*
 * Colours each bid row by its priority, then lets the parent bid adapter bind the rest of the row;
 * the constructor forwards the list and all three callbacks unchanged.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.bids

import com.telsaria.taxi.mobile.driver.comcab.db.data.ComcabBidListItem
import com.telsaria.taxi.mobile.driver.core.listener.OnListItemSelectedListener
import com.telsaria.taxi.mobile.driver.core.ui.adapters.BaseRecyclerAdapter
import com.telsaria.taxi.mobile.driver.db.data.BidListItem
import com.telsaria.taxi.mobile.driver.ui.job.bids.BidRecyclerAdapter
import com.telsaria.taxi.mobile.driver.v2.comcab.R

class ComcabBidRecyclerAdapter(
    bids: MutableList<BidListItem> = mutableListOf(),
    onListItemSelectedListener: OnListItemSelectedListener<BidListItem>,
    onDetailsItemClick: (item: BidListItem) -> Unit,
    onBidItemClick: (bid: BidListItem) -> Unit
) : BidRecyclerAdapter(
    bids = bids,
    onListItemSelectedListener = onListItemSelectedListener,
    onDetailsItemClick = onDetailsItemClick,
    onBidItemClick = onBidItemClick
) {
    override fun onBindItemViewHolder(viewHolder: BaseRecyclerAdapter.BaseItemViewHolder, dataPosition: Int, adapterPosition: Int) {
        val item = data[dataPosition]
        // Requires the parent to create BidItemViewHolder instances; any other holder throws
        // ClassCastException.
        val root = (viewHolder as BidRecyclerAdapter.BidItemViewHolder).binding.root

        // Priority bids get a highlighted background
        if (item is ComcabBidListItem) {
            // Priority 0 gives the default colour and any other value, such as 1 or -1, gives the
            // priority colour; other item types keep their current background.
            root.setBackgroundResource(
                if (item.priority == 0)
                    R.color.bid_list_item_default_bg
                else
                    R.color.bid_list_item_priority_bg
            )
        }

        // Called after colouring, so the parent binds the row's content onto the coloured row.
        super.onBindItemViewHolder(viewHolder, dataPosition, adapterPosition)
    }
}
