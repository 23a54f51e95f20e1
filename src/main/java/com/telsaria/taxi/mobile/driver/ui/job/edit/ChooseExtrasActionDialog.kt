/*
 * Offers two choices, adding an extra or editing one. The chosen ExtraActionType is sent back as a
 * fragment result under CHOOSE_EXTRA_ACTION_REQUEST_KEY. The listener reads it from the bundle
 * with CHOOSE_EXTRA_ACTION_RESULT_KEY and decides what to open next.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MenuDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.MenuDialogItem

class ChooseExtrasActionDialog : MenuDialog() {

    companion object {
        const val CHOOSE_EXTRA_ACTION_REQUEST_KEY = "CHOOSE_EXTRA_ACTION_REQUEST_KEY"
        /**
         * The string value does not match the constant's name, so listeners must read the result
         * through this constant rather than a literal.
         */
        const val CHOOSE_EXTRA_ACTION_RESULT_KEY = "CHANGE_ACCOUNT_RESULT_KEY"
    }

    /**
     * The getter builds a new list on every access and calls getString, so it must only be read
     * while the fragment is attached.
     */
    override val listItems: List<MenuDialogItem>
        get() = listOf(
            MenuDialogItem(
                text = getString(R.string.chooseExtraAction_addExtra),
                iconResId = R.drawable.ic_add_extra,
                clickAction = {
                    setFragmentResult(
                        CHOOSE_EXTRA_ACTION_REQUEST_KEY,
                        bundleOf(
                            CHOOSE_EXTRA_ACTION_RESULT_KEY to ExtraActionType.ADD_EXTRA
                        )
                    )
                }
            ),
            MenuDialogItem(
                text = getString(R.string.chooseExtraAction_editExtra),
                iconResId = R.drawable.ic_edit_extra,
                clickAction = {
                    setFragmentResult(
                        CHOOSE_EXTRA_ACTION_REQUEST_KEY,
                        bundleOf(
                            CHOOSE_EXTRA_ACTION_RESULT_KEY to ExtraActionType.EDIT_EXTRA
                        )
                    )
                }
            )
        )
}
