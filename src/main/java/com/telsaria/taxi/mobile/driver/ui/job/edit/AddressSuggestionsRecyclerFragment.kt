/*
 * Shows address search results as a list inside a parent fragment, sharing the parent's
 * SearchAddressViewModel so search state and stop confirmation live in one place. The view model's
 * state LiveData picks which view the base class shows: the list on Success, a placeholder on
 * Empty, or an error view whose retry reruns the search. Tapping a suggestion sends that address
 * back to the view model.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.CommonRecyclerFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.db.data.Address
import com.telsaria.taxi.mobile.driver.ui.job.edit.adapter.AddressSuggestionsAdapter
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.SearchAddressViewModel
import com.telsaria.taxi.mobile.driver.ui.views.DividerItemDecoration
import kotlin.math.roundToInt

class AddressSuggestionsRecyclerFragment : CommonRecyclerFragment<AddressSuggestionsAdapter>() {

    /**
     * Scoped to the parent fragment, so this list and its parent observe and change the same
     * state; requireParentFragment throws if this fragment is not nested.
     */
    private val viewModel: SearchAddressViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun getEmptyView(rootView: ConstraintLayout): View {
        return buildSimpleEmptyView(
            R.drawable.ic_destination_distance,
            ContextCompat.getColor(requireContext(), R.color.edit_stop_fragment_expand_layout_empty_state_icon_tint),
            R.string.addressSuggestionsFragment_emptyMessage
        )
    }

    override fun getErrorView(rootView: ConstraintLayout): View {
        return buildSimpleErrorView {
            Logger.i("Error placeholder: retry button click")
            viewModel.retrySearchAddress()
        }
    }

    override fun initAdapter(): AddressSuggestionsAdapter {
        // The tapped item's address, which may be null, goes straight to confirmStop.
        return AddressSuggestionsAdapter { address: Address? ->
            viewModel.confirmStop(address)
        }
    }

    override fun setupRecyclerDivider(recyclerView: RecyclerView) {
        // 16dp side margins and a 1dp line, rounded to whole pixels; the footer divider is off, so
        // no line follows the last item.
        val dividerPadding = 16f.dpToPx().roundToInt()
        val recyclerDivider: DividerItemDecoration = DividerItemDecoration()
        val divider =
            recyclerDivider.setDivider(requireContext(), R.drawable.shape__list_divider)
        divider.dividerLeftMargin = dividerPadding
        divider.dividerRightMargin = dividerPadding
        divider.enableFooterDivider = false
        divider.dividerHeight = 1f.dpToPx().roundToInt()
        recyclerView.addItemDecoration(divider)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, even if the
        // fragment itself lives on.
        viewModel.state.observe(viewLifecycleOwner, { state ->
            Logger.i("State = $state")

            when (state) {
                is ScreenState.Success<*> -> {
                    (state.data as? List<*>)?.filterIsInstance<Address>()?.let { addresses ->
                        adapter?.updateData(addresses)
                    }
                    setListState()
                }
                is ScreenState.Empty -> {
                    // Clearing here means old suggestions are gone when the list is shown again.
                    adapter?.clearData()
                    setEmptyState()
                }
                is ScreenState.Error -> {
                    // Error leaves the adapter's items as they were.
                    setErrorState()
                }
            }
        })
    }
}
