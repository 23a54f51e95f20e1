/*
 * Shows one paged list of scheduled jobs, either the prebooked ones or the available ones, picked
 * by the filter argument that create stores. The list and action view models are scoped to the
 * parent fragment, so every list hosted there shares them, while the activity view model handles
 * opening job details. While the view is resumed, the chosen paging flow feeds the adapter, and
 * the adapter's load states switch the screen between loading, error, empty and list, and stop the
 * swipe-refresh spinner. Row actions either prebook a job at once or ask for confirmation before
 * cancelling a prebook.
 */
package com.telsaria.taxi.mobile.driver.ui.job.scheduled

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.CommonRecyclerFragment
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.databinding.FragmentScheduledJobsListBinding
import com.telsaria.taxi.mobile.driver.db.data.ScheduledJob
import com.telsaria.taxi.mobile.driver.db.data.enums.JobType
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.adapter.ScheduledJobsAdapter
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.vm.ScheduledJobActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.vm.ScheduledJobsViewModel
import java.util.UUID
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch

class ScheduledJobsListFragment : CommonRecyclerFragment<ScheduledJobsAdapter>() {
    /**
     * Owned by the parent fragment, so a reload here also reaches any sibling fragment that uses
     * the same owner.
     */
    private val viewModel: ScheduledJobsViewModel by extViewModels({ requireParentFragment() })
    private val jobActionViewModel: ScheduledJobActionViewModel by viewModels({ requireParentFragment() })
    private val activityViewModel: MainActivityViewModel by extActivityViewModels()

    /**
     * Read lazily from the arguments; this throws if the fragment was not built through create,
     * because the key would be missing and the cast to a non-null type fails.
     */
    private val filterType: ScheduledJobsViewModel.FilterType by lazy {
        @Suppress("DEPRECATION")
        requireArguments().getSerializable(FILTER_TYPE_ARG) as ScheduledJobsViewModel.FilterType
    }

    private val binding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentScheduledJobsListBinding::class.java)::bind
    )

    override fun getLayoutId() = R.layout.fragment__scheduled_jobs_list

    override fun getEmptyView(rootView: ConstraintLayout) =
        buildSimpleEmptyView(
            iconResId = R.drawable.ic_scheduled_job_list_empty,
            iconTintColor = ContextCompat.getColor(requireContext(), R.color.jobs_recycler_empty_image),
            messageResId = R.string.scheduledJobsFragment_empty
        ) {
            // The loading state is shown first so the empty view is replaced before the reload's
            // own load states arrive.
            setLoadingState()
            viewModel.reload()
        }

    override fun getErrorView(rootView: ConstraintLayout) =
        buildSimpleErrorView {
            setLoadingState()
            viewModel.reload()
        }

    /**
     * Left empty so the state switching is driven only by the load-state collector in
     * onViewCreated.
     */
    override fun updateEmptyStatus() = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.primary_color)
            // Only asks for a reload; the spinner is turned off later by the load-state collector,
            // on an error or when the refresh settles.
            setOnRefreshListener {
                Logger.v("On swipe refresh pulled")
                viewModel.reload()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the fragment pauses and restarts on resume; collectLatest
            // drops a pending submitData when newer paging data arrives.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                val pagingFlow = when (filterType) {
                    ScheduledJobsViewModel.FilterType.PREBOOKED -> viewModel.prebookedPagingFlow
                    ScheduledJobsViewModel.FilterType.AVAILABLE -> viewModel.availablePagingFlow
                }
                pagingFlow.collectLatest { data ->
                    adapter?.submitData(data)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // If the adapter is null at resume time, no load states are observed until the
                // next resume.
                adapter?.loadStateFlow
                    ?.distinctUntilChangedBy {
                        it.refresh
                    }
                    ?.collect { state ->
                        val isError =
                            state.refresh is LoadState.Error || state.append is LoadState.Error

                        // Errors win over every other state, and return@collect skips the loading,
                        // empty and list handling for this emission.
                        if (isError) {
                            binding.swipeRefreshLayout.isRefreshing = false
                            setErrorState()

                            return@collect
                        }

                        if (state.refresh is LoadState.Loading) {
                            setLoadingState()
                        } else if (state.refresh is LoadState.NotLoading) {
                            binding.swipeRefreshLayout.isRefreshing = false

                            // For example, a finished refresh that yields zero rows on the
                            // AVAILABLE tab shows the scheduledJobsFragment_empty_prebookJobs text
                            // instead of the list.
                            if (adapter?.itemCount == 0) {
                                val emptyText = when (filterType) {
                                    ScheduledJobsViewModel.FilterType.PREBOOKED -> {
                                        R.string.scheduledJobsFragment_empty
                                    }
                                    ScheduledJobsViewModel.FilterType.AVAILABLE -> {
                                        R.string.scheduledJobsFragment_empty_prebookJobs
                                    }
                                }

                                setEmptyState(
                                    emptyMsg = getString(emptyText)
                                )
                            } else {
                                setListState()
                            }
                        }
                    }
            }
        }
    }

    /**
     * Both click callbacks open the details screen; the third callback handles the row's action
     * button.
     */
    override fun initAdapter() = ScheduledJobsAdapter(::openDetailsFragment, ::openDetailsFragment, ::doAction)

    private fun openDetailsFragment(booking: ScheduledJob) {
        activityViewModel.showScheduledJobDetails(booking)
    }

    private fun doAction(schedulerBooking: ScheduledJob) {
        // PREBOOK jobs are prebooked without asking, PREBOOKED jobs need confirmation before
        // cancelling, and any other type does nothing.
        when (schedulerBooking.type) {
            JobType.PREBOOK -> {
                jobActionViewModel.prebookJob(schedulerBooking.id)
            }
            JobType.PREBOOKED -> {
                showCancelPrebookDialog(schedulerBooking.id)
            }
            else -> {
            }
        }
    }

    private fun showCancelPrebookDialog(bookingId: UUID) {
        // The booking id travels in the dialog bundle under ARG_BOOKING_ID, tagged with
        // CANCEL_REQUEST_KEY; this method only shows the dialog and cancels nothing itself.
        showDialogFragment(
            ConfirmDialog.create(
                title = getString(R.string.scheduledJobsFragment_cancelPrebook_title),
                message = getString(R.string.scheduledJobsFragment_cancelPrebook_msg),
                bundle = bundleOf(
                    ARG_BOOKING_ID to bookingId
                ),
                requestKey = CANCEL_REQUEST_KEY
            )
        )
    }

    companion object {
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        private const val FILTER_TYPE_ARG = "FILTER_TYPE_ARG"
        private const val CANCEL_REQUEST_KEY = "CANCEL_REQUEST_KEY"

        /**
         * The only place that sets FILTER_TYPE_ARG, which filterType requires when it is first
         * read.
         */
        fun create(
            filterType: ScheduledJobsViewModel.FilterType
        ): ScheduledJobsListFragment {
            return ScheduledJobsListFragment().apply {
                arguments = bundleOf(
                    FILTER_TYPE_ARG to filterType
                )
            }
        }
    }
}
