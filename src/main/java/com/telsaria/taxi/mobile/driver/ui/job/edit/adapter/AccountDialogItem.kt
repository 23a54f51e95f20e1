/*
 * Pairs an account name with the click action handed to ListDialogItem.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.adapter

import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.ListDialogItem

class AccountDialogItem(
    val accountName: String,
    clickAction: () -> Unit
) : ListDialogItem(clickAction = clickAction)
