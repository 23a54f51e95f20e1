/*
 * Shows a dialog that lists the accounts a driver can pick. It fills the list from the state of
 * its own view model and hands each choice back to that view model. Later states decide the
 * result: either the job's service is changed through a view model shared across the activity and
 * the dialog closes, or the chosen account id goes back to the caller as a fragment result.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ListDialog
import com.telsaria.taxi.mobile.driver.db.data.Account
import com.telsaria.taxi.mobile.driver.ui.job.edit.adapter.AccountAdapter
import com.telsaria.taxi.mobile.driver.ui.job.edit.adapter.AccountDialogItem
import com.telsaria.taxi.mobile.driver.ui.job.edit.vh.AccountDialogViewHolder
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.ChangeAccountViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.ChangeServiceActionViewModel

class ChangeAccountDialog : ListDialog<AccountDialogItem, AccountDialogViewHolder>() {

    companion object {
        fun create(): ChangeAccountDialog {
            return getFragmentInjector().changeAccountDialog
        }

        /**
         * Callers listen under the request key and read the chosen account id from the result
         * bundle under the result key.
         */
        const val CHANGE_ACCOUNT_REQUEST_KEY = "CHANGE_ACCOUNT_REQUEST_KEY"
        const val CHANGE_ACCOUNT_RESULT_KEY = "CHANGE_ACCOUNT_RESULT_KEY"
    }

    override fun getContentLayoutResId(): Int = R.layout.layout__dialog_select_account

    override val title: String
        get() = getString(R.string.selectAccountDialog_title)

    /**
     * The list starts empty. Rows are added only when the view model reports a successful load.
     */
    override val listItems: List<AccountDialogItem>
        get() = listOf()

    internal val viewModel by viewModels<ChangeAccountViewModel>()
    /**
     * Scoped to the host activity, so the service change made here reaches other screens that use
     * the same view model.
     */
    private val actionViewModel by activityViewModels<ChangeServiceActionViewModel>()

    /**
     * Must return an AccountAdapter, because the success branch casts the recycler's adapter to
     * that type before adding rows.
     */
    override fun getAdapter(items: List<AccountDialogItem>): AccountAdapter {
        return AccountAdapter(items = items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is ScreenState.Success<*> -> {
                    (it.data as? List<*>)?.filterIsInstance<Account.Settings.AvailableAccount>()?.let { accountList ->
                        val accounts = accountList.map { account ->
                            AccountDialogItem(account.name) {
                                // A tap only tells the view model which account was picked. The
                                // states observed below decide what happens next.
                                viewModel.selectAccount(account.id)
                            }
                        }
                        (listDialogBinding.recyclerView.adapter as AccountAdapter).addItems(accounts)
                    }
                }
                is ChangeAccountViewModel.State.ChangeServiceState -> {
                    // The dialog closes right after handing off the change.
                    actionViewModel.changeLineJobService(
                        it.bookingId,
                        it.accountId,
                        it.serviceId
                    )
                    dismiss()
                }
                is ChangeAccountViewModel.State.SelectServiceState -> {
                    // Unlike the service-change branch, this branch does not dismiss the dialog.
                    setFragmentResult(
                        CHANGE_ACCOUNT_REQUEST_KEY,
                        bundleOf(CHANGE_ACCOUNT_RESULT_KEY to it.accountId)
                    )
                }
            }
        }
    }
}
