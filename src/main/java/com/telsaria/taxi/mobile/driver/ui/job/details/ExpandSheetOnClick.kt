/*
 * Click handler that moves the lockable bottom sheet to its expanded state.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import android.view.View
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.ui.views.LockableBottomSheetBehavior

class ExpandSheetOnClick(private val sheetBehavior: LockableBottomSheetBehavior) : SingleClickAdapter() {
    /**
     * Sets the sheet state directly and ignores the clicked view.
     */
    override fun onOneClick(view: View?) {
        // 3 = expanded
        sheetBehavior.state = 3
    }
}
