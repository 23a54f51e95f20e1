/*
 * Shows a driver's paged job history list, filtered by a date period held in JobHistoryViewModel.
 * The view model's historyFlow feeds PagingData into the adapter. The adapter's loadStateFlow
 * decides whether the base recycler fragment shows the error, loading, empty or list state. The
 * calendar button opens SelectPeriodRangeDialog, whose result comes back through the fragment
 * result API under SELECT_TIME_REQUEST_KEY and updates the filter period, which then relabels the
 * time range text. Tab selections go to the view model, and tapping an item asks the activity-wide
 * view model to show that item's details.
 */
package com.telsaria.taxi.mobile.driver.ui.job.history

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.viewBinding
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.listener.OnListItemSelectedListener
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.CommonRecyclerFragment
import com.telsaria.taxi.mobile.driver.core.ui.EmptyStateProvider
import com.telsaria.taxi.mobile.driver.databinding.FragmentJobHistoryBinding
import com.telsaria.taxi.mobile.driver.db.data.JobHistoryListItem
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.job.history.vm.JobHistoryViewModel
import com.telsaria.taxi.mobile.driver.ui.views.CustomTabLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.launch

@ExperimentalPagingApi
internal open class JobHistoryFragment : CommonRecyclerFragment<JobHistoryAdapter>() {

    companion object {

        /**
         * Used both to register the result listener in onCreate and to create the dialog, so both
         * sides agree on the key and the dialog's result reaches this fragment.
         */
        private const val SELECT_TIME_REQUEST_KEY = "SELECT_TIME_REQUEST_KEY"

        fun create() = getFragmentInjector().jobHistoryFragment
    }

    private  val activityViewModel : MainActivityViewModel by extActivityViewModels()
    val viewModel: JobHistoryViewModel by extViewModels()
    val binding: FragmentJobHistoryBinding by viewBinding()

    /**
     * Lazy because getString needs an attached context; the pattern comes from resources and is
     * formatted in the device's default locale.
     */
    private val simpleDateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(getString(R.string.common_date_format), Locale.getDefault())
    }

    override val adapterDataObserver: HistoryAdapterDataObserver by lazy {
        HistoryAdapterDataObserver(this)
    }

    override fun getLayoutId() = R.layout.fragment__job_history

    /**
     * The setter moves the data observer from the old adapter to the new one, so only the current
     * adapter notifies it. It then hands the RecyclerView the adapter wrapped with a load-state
     * footer; setting null also clears the view's adapter.
     */
    override var adapter: JobHistoryAdapter? = null
        set(value) {
            field?.unregisterAdapterDataObserver(adapterDataObserver)
            field = value
            value?.registerAdapterDataObserver(adapterDataObserver)
            recyclerBinding.recyclerView.adapter = value?.withLoadStateFooter(JobHistoryLoadStateAdapter())
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate against the fragment itself, not the view, so the listener
        // survives view recreation.
        setFragmentResultListener(SELECT_TIME_REQUEST_KEY) { _, bundle ->
            // -1 is the dialog's positive result code
            if (bundle.getInt("REQUEST_RESULT") == -1) {
                // These keys must match the ones the dialog writes into its result bundle.
                val startDate = bundle.getSerializable("ARG_PERIOD_START") as Date
                val endDate = bundle.getSerializable("ARG_PERIOD_END") as Date
                viewModel.updateFilterPeriod(startDate, endDate)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initFilterButton()

        with(binding) {

            toolbar.setLeftActionButton {
                Logger.v("On toolbar left action button click")
                requireActivity().onBackPressed()
            }

            swipeRefreshLayout.apply {
                setColorSchemeResources(R.color.primary_color)
                setOnRefreshListener { onSwipeRefreshPulled() }
            }

            tabLayout.setTabSelectedListener(object : CustomTabLayout.OnTabSelectedListener() {
                override fun onTabSelected(index: Int) {
                    Logger.v("On tab selected: index = $index")
                    viewModel.onTabUpdate(index)
                }
            })
        }

        viewModel.filterPeriod.observe(viewLifecycleOwner) { period ->
            Logger.v("Filter period updated: ${period.startDate} - ${period.endDate}")
            binding.timeRangeTextView.text = getString(
                R.string.jobHistoryRecyclerFragment_datePeriod,
                simpleDateFormat.format(period.startDate),
                simpleDateFormat.format(period.endDate))
        }

        // repeatOnLifecycle(CREATED) keeps collecting while the view exists. collectLatest cancels
        // a suspended submitData when newer PagingData arrives, for example after a period or tab
        // change.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.historyFlow.collectLatest { data ->
                    Logger.v("On adapter data update")
                    adapter?.submitData(data)
                }
            }
        }

        launchRecyclerStateListener()
    }

    private fun onSwipeRefreshPulled() {
        Logger.v("On swipe refresh pulled")
        // The pull spinner is hidden at once; progress is instead shown through the Loading
        // refresh state, which calls setLoadingState.
        binding.swipeRefreshLayout.isRefreshing = false
        adapter?.refresh()
    }

    override fun getEmptyView(rootView: ConstraintLayout): View? {
        return buildSimpleEmptyView(
            R.drawable.ic_job_history_list_empty,
            ContextCompat.getColor(requireContext(), R.color.jobs_recycler_empty_image),
            R.string.jobHistoryRecyclerFragment_allEmpty
        ){
            adapter?.refresh()
        }
    }

    override fun getErrorView(rootView: ConstraintLayout): View? {
        return buildSimpleErrorView { adapter?.refresh() }
    }

    override fun initAdapter(): JobHistoryAdapter {
        return JobHistoryAdapter(object : OnListItemSelectedListener<JobHistoryListItem>() {
            override fun onItemSelected(item: JobHistoryListItem, dataPosition: Int) {
                Logger.v("On job history item click: id = ${item.id}")
                activityViewModel.showJobHistoryDetails(item.id)
            }
        })
    }

    /**
     * The adapter is read once when collection starts; if it is null then, no state updates are
     * observed.
     */
    private fun launchRecyclerStateListener() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // distinctUntilChangedBy drops updates where only append or prepend changed, and
                // filterNot skips emissions without mediator state.
                adapter?.loadStateFlow
                    ?.distinctUntilChangedBy { it.refresh }
                    ?.filterNot { it.mediator == null }
                    ?.collectLatest { states ->
                    Logger.v("Adapter: refresh list state update. Load state ${states.refresh}")

                    when(states.refresh){
                        is LoadState.Error -> setErrorState()
                        is LoadState.Loading -> setLoadingState()
                        is LoadState.NotLoading -> {
                            // For example, NotLoading with endOfPaginationReached true means
                            // nothing more to load, giving the empty view; false gives the list.
                            if(states.refresh.endOfPaginationReached){
                                setEmptyState()
                            } else {
                                setListState()
                            }
                        }
                    }

                }
            }
        }
    }

    fun initFilterButton() {
        binding.toolbar.showRightActionButton(R.drawable.ic_ab_calendar) {
            Logger.v("On toolbar right action button click")
            // The dialog opens only once filterPeriod holds a value, seeded with the current start
            // and end dates; before that the click does nothing.
            viewModel.filterPeriod.value?.let { period ->
                showDialogFragment(
                    this,
                    SelectPeriodRangeDialog.create(period.startDate, period.endDate, SELECT_TIME_REQUEST_KEY))
            }
        }
    }

    override fun setupRecyclerDivider(recyclerView: RecyclerView) {
        // intentionally left blank
    }

    /**
     * Calls super first so the base empty-state handling still runs.
     */
    inner class HistoryAdapterDataObserver(
        provider: EmptyStateProvider
    ) : BaseAdapterDataObserver(provider) {

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            val newPosition = 0
            // Only insertions at position 0, such as rows added at the top after a refresh, scroll
            // the list to the top; insertions elsewhere return early and keep the user's scroll
            // position.
            val scrollPosition = if (positionStart == newPosition) {
                positionStart
            } else {
                return
            }
            recyclerBinding.recyclerView.scrollToPosition(scrollPosition)
        }
    }

}
