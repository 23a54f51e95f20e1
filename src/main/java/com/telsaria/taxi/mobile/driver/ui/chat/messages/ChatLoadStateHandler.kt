/*
 * Maps the Paging refresh load state onto the chat screen. A first load into an empty list shows
 * the full loading state. A reload over existing items hides the search button and runs the header
 * progress bar. Error and finished states bring the search button back and stop that bar.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.telsaria.taxi.mobile.driver.core.log.Logger

internal fun ChatFragment.onRefreshLoadStates(states: CombinedLoadStates) {
    Logger.v("adapter:refresh list state update. load state ${states.refresh}")
    when (val refresh = states.refresh) {
        is LoadState.Loading -> {
            // Only an adapter reporting itemCount 0 gets the full loading state; a null adapter
            // makes the comparison false and takes the header-bar branch.
            if (adapter?.itemCount == 0) setLoadingState()
            else {
                searchToolbarBinding.searchButton.visibility = View.INVISIBLE
                binding.headerProgressBar.visibility = View.VISIBLE
                binding.headerProgressBar.startProgress()
            }
        }
        is LoadState.Error -> {
            // The message can be null when the error carries none.
            setErrorNotificationVisible(true,
                (states.refresh as? LoadState.Error)?.error?.message)

            searchToolbarBinding.searchButton.visibility = View.VISIBLE
            binding.headerProgressBar.visibility = View.INVISIBLE
            binding.headerProgressBar.stopProgress()
        }
        is LoadState.NotLoading -> {
            // The empty state needs both zero items and append having reached its end. A null
            // adapter or more pages to come shows the list state instead.
            if (adapter?.itemCount == 0 && states.append.endOfPaginationReached) setEmptyState()
            else setListState()

            searchToolbarBinding.searchButton.visibility = View.VISIBLE
            binding.headerProgressBar.visibility = View.INVISIBLE
            binding.headerProgressBar.stopProgress()
        }
        else -> {
            // no op
        }
    }
}
