/*
 * Supplies the bid list with the Comcab adapter and wires its callbacks to view models inherited
 * from the parent fragment: selecting a row or tapping its details opens bid details, and the bid
 * action places a bid, each logging the bid id first.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.bids

import com.telsaria.taxi.mobile.driver.core.listener.OnListItemSelectedListener
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.db.data.BidListItem
import com.telsaria.taxi.mobile.driver.ui.job.bids.BidRecyclerFragment

class ComcabBidRecyclerFragment : BidRecyclerFragment() {

    /**
     * Row selection and the details tap run the same logging and navigation.
     */
    override fun initAdapter(): ComcabBidRecyclerAdapter = ComcabBidRecyclerAdapter(
        onListItemSelectedListener = object : OnListItemSelectedListener<BidListItem>() {
            override fun onItemSelected(item: BidListItem, dataPosition: Int) {
                Logger.v("on open bid details click: bid id=${item.id}")
                activityViewModel.showBidsDetails(item.id)
            }
        },
        onDetailsItemClick = { item ->
            Logger.v("on open bid details click: bid id=${item.id}")
            activityViewModel.showBidsDetails(item.id)
        },
        onBidItemClick = { bid ->
            Logger.v("on bid place click: bid id=${bid.id}")
            placeBidViewModel.placeBid(bid.id)
        }
    )

}
