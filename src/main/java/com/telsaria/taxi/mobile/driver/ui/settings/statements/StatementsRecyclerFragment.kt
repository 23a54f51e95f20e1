/*
 * Lists the driver's statements using a view model shared with the parent fragment. The fragment
 * observes that model's state and shows a loading view, an empty view with the model's message, or
 * the list data. Tapping a row asks the model to open the reports dialog.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.statements

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.CommonRecyclerFragment
import com.telsaria.taxi.mobile.driver.ui.settings.adapter.StatementsAdapter
import com.telsaria.taxi.mobile.driver.ui.settings.vm.StatementsViewModel

class StatementsRecyclerFragment : CommonRecyclerFragment<StatementsAdapter>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment__statements_recycler
    }

    /**
     * Scoped to the parent fragment, so the parent and this fragment share one model instance.
     * requireParentFragment throws if this fragment is not nested.
     */
    private val statementsViewModel by viewModels<StatementsViewModel>({ requireParentFragment() })

    override fun getEmptyView(rootView: ConstraintLayout): View {
        return buildSimpleEmptyView(
            R.drawable.ic_statements,
            ContextCompat.getColor(requireContext(), R.color.jobs_recycler_empty_image),
            getString(R.string.statements_empty_result)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so updates stop once the view is destroyed.
        statementsViewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is StatementsViewModel.State.LoadingStatementsState -> setLoadingState()
                is StatementsViewModel.State.EmptyStatementsState -> { setEmptyState(it.message) }
                is StatementsViewModel.State.StatementsState -> {
                    // With a null adapter the safe call skips the update.
                    adapter?.updateData(it.statements)
                }
            }
        }
    }

    override fun initAdapter(): StatementsAdapter {
        // The click lambda forwards the tapped item to the view model.
        return StatementsAdapter(requireContext()) {
            statementsViewModel.openReportsDialog(it)
        }
    }

}
