/*
 * Shows a list of price-extra templates in a submit dialog and sends the driver's choice to a view
 * model. Each row's template selection and amount edit go straight to AddPriceExtrasViewModel, so
 * the dialog holds no selection of its own. The positive button hides the keyboard and asks the
 * view model to add the extra. The dialog reacts to the view model's state: it shows progress
 * while loading, refreshes the list when templates arrive, and closes itself on success.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.SubmitDialog
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.core.utils.systemKeyboard
import com.telsaria.taxi.mobile.driver.databinding.LayoutAddPriceExtrasDialogBinding
import com.telsaria.taxi.mobile.driver.ui.job.edit.adapter.AddPriceExtrasAdapter
import com.telsaria.taxi.mobile.driver.ui.job.edit.adapter.OnExtrasTemplateClickListener
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.AddPriceExtrasViewModel
import com.telsaria.taxi.mobile.driver.ui.views.DividerItemDecoration
import java.math.BigDecimal
import java.util.UUID
import kotlin.math.roundToInt

class AddPriceExtrasDialog : SubmitDialog() {

    private val viewModel: AddPriceExtrasViewModel by viewModels()

    /**
     * Lateinit, so any use before onContentViewInflated assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: LayoutAddPriceExtrasDialogBinding

    /**
     * Nullable, and the state observer updates it with a safe call, so a list that arrives while
     * it is null is dropped.
     */
    private var addExtrasAdapter: AddPriceExtrasAdapter? = null

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding(contentView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enterDialog()
        binding.extraTemplateRecycler.run {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            // The divider starts one menu-item height in from the left, skips the divider after
            // the last row, and is 1dp converted to pixels and rounded to a whole pixel.
            val itemDecoration = DividerItemDecoration().setDivider(requireContext(), R.drawable.shape__list_divider).apply {
                val leftMarginPx = binding.extraTemplateRecycler.resources.
                getDimensionPixelSize(R.dimen.dialog_menu_item_height)
                dividerLeftMargin = leftMarginPx
                enableFooterDivider = false
                dividerHeight = dpToPx(1f).roundToInt()
            }
            addItemDecoration(itemDecoration)

            addExtrasAdapter = createAdapter()

            adapter = addExtrasAdapter
        }

        enterDialog()
        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.i("Data State = $state")
            // There is no else branch, so any other state type changes nothing on screen.
            when {
                state is ScreenState.Loading -> {
                    showProgress()
                }
                state is ScreenState.Success<*> -> {
                    hideProgress()
                    // Closing only after Success means a failed add leaves the dialog open with
                    // the driver's input.
                    dismiss()
                }
                state is AddPriceExtrasViewModel.State.AvailableExtraTemplates -> {
                    addExtrasAdapter?.submitList(state.displayedItems)
                }
            }
        }
    }

    /**
     * The listener only forwards to the view model, so the selected template and amount live there
     * and survive the dialog's view being recreated.
     */
    private fun createAdapter() = AddPriceExtrasAdapter(
        object : OnExtrasTemplateClickListener {
            override fun onClick(templateId: UUID) {
                viewModel.extraTemplateSelected(templateId)
            }

            override fun onAmountChanged(amount: BigDecimal) {
                viewModel.changeAmount(amount)
            }

        })

    override fun getContentLayoutResId(): Int = R.layout.layout__add_price_extras_dialog

    /**
     * Runs only the request. The dialog closes later, when the observer receives Success.
     */
    override val positiveAction: (BaseDialog) -> Unit
        get() = { _ ->
            binding.root.systemKeyboard(View.GONE)
            viewModel.addExtra()
        }

    override val title: String
        get() = getString(R.string.addExtraDialog_title)

    companion object {
        // Returns the instance supplied by fragmentInjector rather than building a new one here.
        fun create(): AddPriceExtrasDialog = fragmentInjector.addPriceExtrasDialog
    }
}
