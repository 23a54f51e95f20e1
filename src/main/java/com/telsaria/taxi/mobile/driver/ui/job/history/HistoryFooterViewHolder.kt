/*
 * Shows a progress bar at the foot of a paged list while the next page loads. from() inflates the
 * footer layout. The progress animation starts once, when the holder is built, and bind() only
 * switches its visibility by load state.
 */
package com.telsaria.taxi.mobile.driver.ui.job.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.databinding.LayoutHistoryFooterBinding

class HistoryFooterViewHolder(
    private val binding: LayoutHistoryFooterBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.progressBar.startProgress()
    }

    fun bind(loadState: LoadState) {
        // INVISIBLE rather than GONE keeps the bar's space, so the footer keeps its height between
        // loading and idle.
        binding.progressBar.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        fun from(parent: ViewGroup): HistoryFooterViewHolder {
            val binding = LayoutHistoryFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            return HistoryFooterViewHolder(binding)
        }
    }
}
