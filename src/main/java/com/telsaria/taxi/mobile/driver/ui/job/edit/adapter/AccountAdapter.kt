/*
 * Shows a list of accounts in a dialog, binding only each item's account name into an
 * AccountDialogViewHolder inflated from the account item layout.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.adapter

import android.view.View

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.ListDialogAdapter
import com.telsaria.taxi.mobile.driver.ui.job.edit.vh.AccountDialogViewHolder

/**
 * The items are copied into a new mutable list, so the base adapter never holds the caller's list.
 */
class AccountAdapter(items: List<AccountDialogItem>) :
    ListDialogAdapter<AccountDialogItem, AccountDialogViewHolder>(items.toMutableList()) {

    override fun onBindViewHolder(holder: AccountDialogViewHolder, item: AccountDialogItem) {
        holder.bind(item.accountName)
    }

    override fun onCreateViewHolder(itemView: View): AccountDialogViewHolder {
        return AccountDialogViewHolder(itemView)
    }

    override fun getItemLayoutResId(): Int = R.layout.layout__item_account
}
