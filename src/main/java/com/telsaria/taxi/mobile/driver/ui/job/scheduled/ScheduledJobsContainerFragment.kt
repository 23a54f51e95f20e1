/*
 * Hosts the scheduled-jobs screen: a toolbar, a two-tab layout and a container holding two list
 * fragments, one for each filter, with only the selected tab's list visible. On first creation it
 * adds both lists, tagged "PREBOOKED" and "AVAILABLE". A tab click stores the index in the view
 * model and then swaps visibility by tag. Dialog results arrive through fragment result listeners
 * keyed by the companion constants and are passed on to the two view models. While resumed, it
 * collects the filter and counter flows into the time-range text and tab badges, and it observes
 * job-action state to show progress, messages or errors.
 */
package com.telsaria.taxi.mobile.driver.ui.job.scheduled

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commitNow
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.core.utils.clearFragmentStack
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.databinding.FragmentScheduledJobsBinding
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.vm.ScheduledJobActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.vm.ScheduledJobsViewModel
import com.telsaria.taxi.mobile.driver.ui.views.CustomTabLayout
import com.telsaria.taxi.mobile.driver.ui.views.ToolbarView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.UUID

open class ScheduledJobsContainerFragment : BaseFragment(), SystemBackController {

    companion object {
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        /**
         * Unlike the other keys this one is public, so a result can be posted under it from
         * outside this class to trigger the reload listener.
         */
        const val RELOAD_DATA_REQUEST_KEY = "RELOAD_DATA_REQUEST_KEY"
        private const val SELECT_TIME_REQUEST_KEY = "SELECT_TIME_REQUEST_KEY"
        private const val CANCEL_REQUEST_KEY = "CANCEL_REQUEST_KEY"
        /**
         * The instance comes from the injector, and no arguments bundle is set here.
         */
        fun create(): Fragment = getFragmentInjector().scheduledJobsContainerFragment
    }

    val viewModel: ScheduledJobsViewModel by extViewModels()
    private val jobActionViewModel: ScheduledJobActionViewModel by viewModels()

    val binding: FragmentScheduledJobsBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentScheduledJobsBinding::class.java)::bind
    )

    override fun getLayoutId() = R.layout.fragment__scheduled_jobs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the child fragment manager restores both lists and their hidden state,
        // so adding them again would duplicate them.
        if (savedInstanceState == null) {
            // commitNow runs synchronously, so both lists are already in
            // childFragmentManager.fragments when a later tab switch iterates it.
            childFragmentManager.commitNow {
                val prebookedFragment = ScheduledJobsListFragment.create(ScheduledJobsViewModel.FilterType.PREBOOKED)
                add(R.id.fragment_container, prebookedFragment, "PREBOOKED")

                val availableFragment = ScheduledJobsListFragment.create(ScheduledJobsViewModel.FilterType.AVAILABLE)
                add(R.id.fragment_container, availableFragment, "AVAILABLE")

                // Index 0 means prebooked and any other value means available, which matches the
                // tag choice in showScheduledJobsListFragment.
                if (viewModel.selectedTabIndex == 0) {
                    hide(availableFragment)
                } else {
                    hide(prebookedFragment)
                }
            }
        }

        // Each listener acts only on BUTTON_POSITIVE. A missing "REQUEST_RESULT" reads as 0 and is
        // ignored.
        setFragmentResultListener(RELOAD_DATA_REQUEST_KEY) { _, bundle ->
            val result = bundle.getInt("REQUEST_RESULT")
            if (result == DialogInterface.BUTTON_POSITIVE) {
                viewModel.reload()
            }
        }
        setFragmentResultListener(SELECT_TIME_REQUEST_KEY) { _, bundle ->
            val result = bundle.getInt("REQUEST_RESULT")
            if (result == DialogInterface.BUTTON_POSITIVE) {
                // If the dialog sent no value, the configured default period is used.
                val newFilterValue = bundle.getInt(
                    "ARG_TIME_VALUE",
                    PreferencesManager.AppSettings.System.scheduledJobDefaultTimePeriod
                )
                viewModel.updateTimePeriod(newFilterValue)
            }
        }
        setFragmentResultListener(CANCEL_REQUEST_KEY) { _, bundle ->
            val result = bundle.getInt("REQUEST_RESULT")
            if (result == DialogInterface.BUTTON_POSITIVE) {
                // The booking to cancel travels in the result bundle under ARG_BOOKING_ID.
                val bookingID = bundle.getSerializable(ARG_BOOKING_ID) as UUID
                jobActionViewModel.cancelJob(bookingID)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbarView.run {
            setLeftActionButton {
                Logger.v("On Back button click")
                mainActivity().onBackPressed()
            }
            showRightActionButton(R.drawable.ic_ab_calendar) {
                Logger.v("On Calendar button click")
                showFilterDialog(viewModel.getFilter())
            }
        }

        binding.tabLayout.run {
            // This restores the tab from the view model so it matches the list left visible in
            // onCreate.
            setSelectedTab(viewModel.selectedTabIndex)
            setTabSelectedListener(object : CustomTabLayout.OnTabSelectedListener() {
                override fun onTabSelected(index: Int) {
                    Logger.v("onTabSelected: index=$index")

                    // The index is stored before the switch so a recreated fragment shows the same
                    // tab. Then the list visibility and the tab highlight are updated.
                    viewModel.selectedTabIndex = index
                    showScheduledJobsListFragment(index)
                    updateTab(index)
                }
            })
        }

        // Each flow needs its own coroutine because collectLatest suspends for as long as the flow
        // emits. repeatOnLifecycle cancels collection below RESUMED and restarts it on resume.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.filterFlow.collectLatest {
                    updateFilterTextView(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.prebookedCounterFlow.collectLatest {
                    updateTabCounters(0, it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.availableCounterFlow.collectLatest {
                    updateTabCounters(1, it)
                }
            }
        }

        // The observer is bound to the view lifecycle, so it is dropped when the view is
        // destroyed.
        jobActionViewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.v("State = $state")
            when (state) {
                is ScreenState.Loading -> {
                    showProgress()
                }
                is ScreenState.Success<*> -> {
                    hideProgress()

                    (state.data as? String)?.let { message ->
                        showDialogFragment(MessageDialog.create(message = message))
                    }
                }
                is ScreenState.Error -> {
                    hideProgress()
                    showErrorDialogFragment(state)
                }
                else -> Unit
            }
        }
    }

    override fun onBackPressed() {
        // Back clears the whole back stack named "FULLSCREEN_BACK_STACK_NAME" rather than popping
        // a single entry.
        clearFragmentStack(mainActivity(), "FULLSCREEN_BACK_STACK_NAME")
    }

    private fun showScheduledJobsListFragment(index: Int) {
        // Any index other than 0 selects "AVAILABLE".
        val tag = if (index == 0) "PREBOOKED" else "AVAILABLE"
        val transaction = childFragmentManager.beginTransaction()

        val fragments = childFragmentManager.fragments
        // Every child fragment whose tag differs from the target is hidden, so exactly the
        // matching list stays shown.
        for (fragment in fragments) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            if (fragment.tag == tag) {
                transaction.show(fragment)
            } else {
                transaction.hide(fragment)
            }
        }

        // commit is asynchronous, so visibility changes on a later main-thread pass.
        transaction.commit()
    }

    private fun updateTab(index: Int) {
        binding.tabLayout.setSelectedTab(index)
    }

    open fun updateFilterTextView(filter: ScheduledJobsSearchFilter) {
        Logger.v("On time period update: ${filter.get().timePeriod} hour(s)")

        // Periods of a day or more are shown in whole days
        val quantity = filter.get().timePeriod
        var count: Int = quantity
        // For example, 48 hours gives count 2 with the day plural. 30 hours gives 1 day, because
        // integer division drops the 6 hours. 12 hours stays 12 with the hour plural.
        val plurals: Int = if (quantity >= 24) {
            count = quantity / 24
            R.plurals.count_day
        } else {
            R.plurals.count_hour
        }

        // count is used twice: as the displayed number and to pick the plural form.
        binding.timeRangeTextView.text = getString(
            R.string.scheduledJobsFragment_timeRange_format, count, resources.getQuantityString(plurals, count)
        )
    }

    /**
     * Index 0 is the prebooked badge and 1 is the available badge, as fed by the counter
     * collectors.
     */
    fun updateTabCounters(index: Int, n: Int) {
        binding.tabLayout.updateTabCounter(index, n)
    }

    open fun showFilterDialog(filter: ScheduledJobsSearchFilter) {
        // The current period preselects the dialog, and SELECT_TIME_REQUEST_KEY routes its result
        // to the listener registered in onCreate.
        showDialogFragment(
            SelectTimeRangeDialog.create(filter.get().timePeriod, SELECT_TIME_REQUEST_KEY)
        )
    }
}
