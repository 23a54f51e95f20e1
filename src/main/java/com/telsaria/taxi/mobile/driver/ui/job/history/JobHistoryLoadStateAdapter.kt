package com.telsaria.taxi.mobile.driver.ui.job.history

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

/**
 * Footer of the history list: a spinner while the next page loads.
 */
class JobHistoryLoadStateAdapter : LoadStateAdapter<HistoryFooterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) = HistoryFooterViewHolder.from(parent)

    override fun onBindViewHolder(holder: HistoryFooterViewHolder, loadState: LoadState) = holder.bind(loadState)
}
