/*
 * Click handler that moves the lockable bottom sheet to its collapsed state.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import android.view.View
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.ui.views.LockableBottomSheetBehavior

class CollapseSheetOnClick(
        private val sheetBehavior: LockableBottomSheetBehavior
) : SingleClickAdapter() {
    /**
     * Sets the sheet state directly and ignores the clicked view.
     */
    override fun onOneClick(view: View?) {
        // 4 = collapsed
        sheetBehavior.state = 4
    }
}
