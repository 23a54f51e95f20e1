/*
 * Shows a dialog where the driver edits the price extras of a job, and submits the changes. The
 * view model drives the dialog through a single state stream. It starts loading (progress shown),
 * then shows either the list of extras or an empty message, and finally reports success, which
 * closes the dialog. Amount edits and removals in the list go straight to the view model through
 * the adapter's listener. Submitting calls updateExtras, and the outcome comes back through the
 * same state stream.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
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
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogEditPriceExtrasBinding
import com.telsaria.taxi.mobile.driver.ui.job.edit.adapter.EditPriceExtrasAdapter
import com.telsaria.taxi.mobile.driver.ui.job.edit.adapter.ExtrasChangedListener
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.EditPriceExtrasViewModel
import com.telsaria.taxi.mobile.driver.ui.views.DividerItemDecoration
import java.math.BigDecimal
import java.util.UUID
import kotlin.math.roundToInt

open class EditPriceExtrasDialog : SubmitDialog() {

    private var editExtrasAdapter: EditPriceExtrasAdapter? = null
    private val viewModel by extViewModels<EditPriceExtrasViewModel>()

    override val title: String
        get() {
        return getString(R.string.editPriceExtrasDialog_title)
    }

    override fun getContentLayoutResId(): Int {
        return R.layout.layout__dialog_edit_price_extras
    }

    /**
     * The keyboard is hidden before submitting so it does not stay open over the progress view.
     * The dialog is not closed here; it closes only when the state turns to Success.
     */
    override val positiveAction: (BaseDialog) -> Unit get() = { _ ->
        Logger.i("Submit price extras")
        binding.root.systemKeyboard(View.GONE)
        viewModel.updateExtras()
    }

    /**
     * This is set in onContentViewInflated and read in onViewCreated and in the state callbacks,
     * so the content view must be inflated before those run.
     */
    private lateinit var binding: LayoutDialogEditPriceExtrasBinding

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding(contentView)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        editExtrasAdapter = createAdapter()

        binding.extrasRecycler
            .apply {
                layoutManager = LinearLayoutManager(requireContext())
                itemAnimator = DefaultItemAnimator()
                val decoration = DividerItemDecoration()
                    .setDivider(requireContext(), R.drawable.shape__list_divider)
                // The divider starts at an inset equal to the dialog menu item height rather than
                // at the list's left edge.
                decoration.dividerLeftMargin = resources.getDimensionPixelSize(R.dimen.dialog_menu_item_height)
                // No divider is drawn under the last row.
                decoration.enableFooterDivider = false
                // One dp is rounded to a whole pixel count, so a value of 2.75 px becomes 3 px.
                decoration.dividerHeight = 1f.dpToPx().roundToInt()
                addItemDecoration(decoration)
            }

        editExtrasAdapter = createAdapter()

        binding.extrasRecycler.adapter = editExtrasAdapter

        enterDialog()

        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        // States not matched below are only logged.
        viewModel.state.observe(viewLifecycleOwner) {
            Logger.i("Data State = $it")
            when (it) {
                is ScreenState.Loading -> showProgress()
                is ScreenState.Success<*> -> {
                    hideProgress()
                    // Success ends the edit, so the dialog removes itself.
                    dismiss()
                }
                is EditPriceExtrasViewModel.State.DisplayedExtrasState -> {
                    // The list is made visible before the new extras are submitted, so the empty
                    // message from an earlier empty state is hidden.
                    setListState()
                    editExtrasAdapter?.submitList(it.extras)
                }
                is ScreenState.Empty -> setEmptyState()
            }
        }
    }

    private fun setEmptyState() {
        hideProgress()
        with(binding) {
            extrasRecycler.visibility = View.GONE
            emptyError.visibility = View.VISIBLE
        }
    }

    private fun setListState() {
        hideProgress()
        with(binding) {
            extrasRecycler.visibility = View.VISIBLE
            emptyError.visibility = View.GONE
        }
    }

    /**
     * This is open so that a subclass can supply another adapter. The listener sends amount
     * changes to the view model, and a click on an item removes that extra.
     */
    open fun createAdapter(): EditPriceExtrasAdapter =
        EditPriceExtrasAdapter(object : ExtrasChangedListener {
            override fun amountChanged(extrasId: UUID, amount: BigDecimal) {
                viewModel.amountChanged(extrasId, amount)
            }

            override fun onClick(extrasId: UUID) {
                viewModel.removeExtra(extrasId)
            }
        })

    companion object {

        // Callers get the dialog from the fragment injector rather than constructing it directly.
        fun create(): EditPriceExtrasDialog = fragmentInjector.editPriceExtrasDialog
    }
}
