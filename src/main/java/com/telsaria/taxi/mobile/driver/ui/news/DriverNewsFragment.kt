/*
 * Shows a paged list of driver news filtered by a period in days. The period dialog's result comes
 * back through a fragment result listener and is passed to the view model. Three coroutines are
 * tied to the view's STARTED state: one renders the period label, one feeds paging data to the
 * adapter, and one maps the refresh load state to the loading, error, empty or list screen. Items
 * shown unread are reported back through the adapter so the view model can mark them read.
 */
package com.telsaria.taxi.mobile.driver.ui.news

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.viewBinding
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.CommonRecyclerFragment
import com.telsaria.taxi.mobile.driver.databinding.FragmentDriverNewsBinding
import com.telsaria.taxi.mobile.driver.ui.news.adapter.NewsAdapter
import com.telsaria.taxi.mobile.driver.ui.news.vm.DriverNewsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch

class DriverNewsFragment : CommonRecyclerFragment<NewsAdapter>() {

    private val viewModel: DriverNewsViewModel by extViewModels()
    private val binding: FragmentDriverNewsBinding by viewBinding()

    override fun getLayoutId() = R.layout.fragment__driver_news

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so a result that arrives while the view is being recreated still
        // reaches the view model.
        setFragmentResultListener(SELECT_PERIOD_REQUEST_KEY) { _, bundle ->
            if (bundle.getInt("REQUEST_RESULT") == -1) {
                viewModel.updateTimePeriod(bundle.getInt(SelectDayPeriodDialog.ARG_DAY_VALUE))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            toolbarView.setLeftActionButton { requireActivity().onBackPressed() }
            toolbarView.showRightActionButton(R.drawable.ic_ab_calendar) {
                Logger.v("On news period button click")
                // The dialog opens on the current period and answers under
                // SELECT_PERIOD_REQUEST_KEY.
                showDialogFragment(SelectDayPeriodDialog.create(viewModel.filter.periodInDays, SELECT_PERIOD_REQUEST_KEY))
            }
            retryButton.setOnClickListener { adapter?.retry() }
            errorMessageTextView.setText(R.string.newsFragment_loadError)
        }
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch {
            // repeatOnLifecycle stops collecting when the view stops and restarts on START, so the
            // label is rewritten from the latest filter each time.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.filterFlow.collect { filter ->
                    val days = filter.periodInDays
                    // The day count fills both the number and the plural form, e.g. 1 selects the
                    // singular word and 7 the plural.
                    binding.timeRangeTextView.text = getString(
                        R.string.newsFragment_period, days, resources.getQuantityString(R.plurals.count_day, days)
                    )
                }
            }
        }
        scope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels a pending submitData when a new PagingData arrives, e.g.
                // after the period changes.
                viewModel.newsFlow.collectLatest { adapter?.submitData(it) }
            }
        }
        scope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The adapter is read when each STARTED round begins; if it is null, that round
                // collects nothing. Append and prepend changes are filtered out because only
                // refresh is compared.
                adapter?.loadStateFlow?.distinctUntilChangedBy { it.refresh }?.collectLatest { states ->
                    val refresh = states.refresh
                    // The error banner follows any refresh error, even when items are still
                    // listed.
                    binding.errorLayout.isVisible = refresh is LoadState.Error
                    // Example: a refresh error with 5 items already loaded falls to setListState,
                    // with the error banner visible above the list.
                    when {
                        refresh is LoadState.Loading -> setLoadingState()
                        refresh is LoadState.Error && adapter?.itemCount == 0 -> setErrorState()
                        refresh is LoadState.NotLoading && adapter?.itemCount == 0 -> setEmptyState()
                        else -> setListState()
                    }
                }
            }
        }
    }

    override fun initAdapter() = NewsAdapter().apply {
        // Called by the view holder for each unread item it binds.
        onReadCallback = { viewModel.readNews(it) }
    }

    override fun getEmptyView(rootView: ConstraintLayout): View? =
        buildSimpleEmptyView(R.drawable.ic_driver_news, messageResId = R.string.newsFragment_empty) {
            // The empty view's action restarts loading from the view model rather than retrying
            // the adapter.
            viewModel.reloadNews()
        }

    override fun getErrorView(rootView: ConstraintLayout): View? = buildSimpleErrorView { adapter?.retry() }

    override fun updateEmptyStatus() {
        // An empty list is shown by the load-state collector once the refresh has finished.
        if ((adapter?.itemCount ?: 0) > 0) super.updateEmptyStatus()
    }

    companion object {
        private const val SELECT_PERIOD_REQUEST_KEY = "SELECT_NEWS_PERIOD_REQUEST_KEY"
    }
}
