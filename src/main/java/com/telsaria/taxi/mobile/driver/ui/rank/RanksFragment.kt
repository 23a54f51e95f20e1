/*
 * Shows a list of Rank items that the user can sort, refresh and tap. The tab layout picks a sort
 * type and direction, and the adapter applies them. Swipe-to-refresh and the empty and error retry
 * buttons ask RanksViewModel to reload. Its state LiveData then switches the screen between
 * loading, error, empty and data, and decides whether refresh is allowed. A row tap goes to
 * onRankClick, and the result comes back through rankState. That either opens the rank screen
 * through MainActivityViewModel or shows a RankDetailsDialog.
 */
package com.telsaria.taxi.mobile.driver.ui.rank

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.viewBinding
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.listener.OnListItemSelectedListener
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.CommonRecyclerFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentRanksRecyclerBinding
import com.telsaria.taxi.mobile.driver.db.data.Rank
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.rank.adapter.RankAdapter
import com.telsaria.taxi.mobile.driver.ui.rank.vm.RanksViewModel
import com.telsaria.taxi.mobile.driver.ui.views.CustomTabLayout

class RanksFragment : CommonRecyclerFragment<RankAdapter>(),
    SystemBackController {

    companion object {

        fun create(): RanksFragment {
            return RanksFragment()
        }

        /**
         * Read both ways: forward when a tab is selected, and in reverse to find which tab matches
         * the adapter's current sort type.
         */
        val SORT_TYPE_BY_TAB_INDEX = mapOf(
            0 to RankSortType.ZONES,
            1 to RankSortType.DRIVERS
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment__ranks_recycler
    }

    override fun onBackPressed() {
        // Calls the activity's superOnBackPressed. The toolbar back button calls
        // mainActivity().onBackPressed() instead.
        mainActivity().superOnBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbarView.apply {
            setLeftActionButton {
                Logger.v("On back button click")
                mainActivity().onBackPressed()
            }
        }

        binding.tabLayout.apply {
            // Rebuilds the tab selection from the adapter's current sort. With DRIVERS the reverse
            // lookup gives tab 1. With no adapter, or a sort type not in the map, it falls back to
            // tab 0 and descending.
            setSelectedTab(
                SORT_TYPE_BY_TAB_INDEX.entries.firstOrNull { it.value == adapter?.sortType }?.key
                    ?: 0,
                adapter?.ascending ?: false
            )

            setTabSelectedListener(object : CustomTabLayout.OnTabSelectedListener() {
                override fun onTabSelected(position: Int) {
                    // An index not in the map sorts by ZONES. The direction is read from the tab
                    // layout at the moment of selection.
                    val sortType = SORT_TYPE_BY_TAB_INDEX[position] ?: RankSortType.ZONES
                    adapter?.sort(sortType, binding.tabLayout.isCurrentTabAscending())
                }

                // Tapping the current tab again sorts once more, using whatever direction
                // isCurrentTabAscending reports at that moment.
                override fun onTabReselected(position: Int) {
                    onTabSelected(position)
                }
            })
        }

        binding.swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.primary_color)
            setOnRefreshListener {
                Logger.v("On swipe refresh pull")
                viewModel.onSwipeRanksReload()
            }
        }

        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.v("State = $state")
            when (state) {
                is ScreenState.Loading -> setLoadingState()
                is ScreenState.Error -> setErrorState()
                is ScreenState.Empty -> setEmptyState()
                is ScreenState.Success<*> -> {
                    // The as? check only confirms that the data is a List, not what its elements
                    // are. Data that is not a List leaves the adapter unchanged. A mutable copy is
                    // handed to the adapter rather than the original list.
                    @Suppress("UNCHECKED_CAST")
                    (state.data as? List<Rank>)?.let { list ->
                        adapter?.updateData(list.toMutableList())
                    }
                }
            }
            // Runs after every state, so the refresh spinner stops whether the reload succeeded,
            // failed or came back empty.
            binding.swipeRefreshLayout.apply {
                isRefreshing = false
                // Pull-to-refresh is only available once data has been loaded
                isEnabled = state is ScreenState.Success<*>
            }
        }
        // Carries the outcome of onRankClick. Each state variant leads to exactly one navigation
        // or dialog.
        viewModel.rankState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is RanksViewModel.State.RankScreen -> {
                    mainActivityViewModel.showRanksFragment(state.rank)
                }

                is RanksViewModel.State.OutOfAreaDialogState -> {
                    val dialog = RankDetailsDialog.create(state.rank, RankDetailsDialog.DialogType.OUT_OF_AREA)
                    showDialogFragment(dialog)
                }

                is RanksViewModel.State.DisableJoinToRankDialogState -> {
                    val dialog = RankDetailsDialog.create(state.rank, RankDetailsDialog.DialogType.RANK_DETAILS)
                    showDialogFragment(dialog)
                }
            }
        }
    }

    override fun getEmptyView(rootView: ConstraintLayout): View? {
        return buildSimpleEmptyView(
            R.drawable.ic_ranks_list_empty,
            ContextCompat.getColor(requireContext(), R.color.jobs_recycler_empty_image),
            R.string.ranksRecyclerFragment_empty
        ) {
            Logger.v("On empty retry click")
            // Empty and error retries both call onFullRanksReload, while a swipe calls
            // onSwipeRanksReload.
            viewModel.onFullRanksReload()
        }
    }

    override fun getErrorView(rootView: ConstraintLayout): View? {
        return buildSimpleErrorView {
            Logger.v("On error retry click")
            viewModel.onFullRanksReload()
        }
    }

    override fun initAdapter(): RankAdapter {
        return RankAdapter(object : OnListItemSelectedListener<Rank>() {
            override fun onItemSelected(item: Rank, dataPosition: Int) {
                viewModel.onRankClick(item)
            }
        })
    }

    override fun setupRecyclerDivider(recyclerView: RecyclerView) {
        // The ranks list is shown without dividers
    }

    /**
     * Delegated properties, resolved on first access. viewModels() scopes RanksViewModel to this
     * fragment, so it survives view recreation but not removal of the fragment.
     */
    private val binding: FragmentRanksRecyclerBinding by viewBinding()
    private val viewModel: RanksViewModel by viewModels()
    private val mainActivityViewModel: MainActivityViewModel by extActivityViewModels()

}
