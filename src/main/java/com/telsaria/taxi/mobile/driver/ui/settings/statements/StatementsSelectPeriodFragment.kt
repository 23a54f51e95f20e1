/*
 * Lets the driver choose a statement period with a month picker and a year picker. Both report
 * changes to a StatementsViewModel shared with the parent fragment. The view model's pickersState
 * then sets the month and year shown, so the view model, not the pickers, holds the selection.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.statements

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.utils.standAloneMonths
import com.telsaria.taxi.mobile.driver.databinding.FragmentStatementsSelectPeriodBinding
import com.telsaria.taxi.mobile.driver.ui.settings.vm.StatementsViewModel
import java.util.Calendar

class StatementsSelectPeriodFragment : BaseFragment() {
    private val binding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentStatementsSelectPeriodBinding::class.java)::bind
    )
    /**
     * Scoped to the parent fragment, so this screen uses the same StatementsViewModel instance as
     * its parent.
     */
    private val statementsViewModel by viewModels<StatementsViewModel>(ownerProducer = { requireParentFragment() })
    private val calendar = Calendar.getInstance()

    override fun getLayoutId() = R.layout.fragment__statements_select_period

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            monthPicker.run {
                displayedValues = standAloneMonths()
                // Calendar months run from JANUARY = 0 to DECEMBER = 11, so the month passed on is
                // a zero-based index (March is 2).
                minValue = Calendar.JANUARY
                maxValue = Calendar.DECEMBER
                value = Calendar.JANUARY
                setOnValueChangedListener { _, _, newVal ->
                    statementsViewModel.getStatementsByMonth(newVal)
                }
            }
            yearPicker.run {
                updateValues(calendar.getMinimum(Calendar.YEAR), calendar.get(Calendar.YEAR))
                // Without wrapping, the year wheel stops at the current year instead of cycling
                // back to the minimum.
                wrapSelectorWheel = false
                value = calendar.get(Calendar.YEAR)
                setOnValueChangedListener { _, _, newVal ->
                    statementsViewModel.loadStatementsByYear(newVal)
                }
            }
        }

        // The (month, year) state is split apart and applied to both pickers.
        statementsViewModel.pickersState.observe(viewLifecycleOwner) { (month, year) ->
            binding.run {
                monthPicker.value = month
                yearPicker.value = year
            }
        }
    }
}
