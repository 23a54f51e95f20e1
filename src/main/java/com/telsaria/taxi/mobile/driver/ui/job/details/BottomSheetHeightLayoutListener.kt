/*
 * Waits for a layout pass in which the fragment has a view and the details sheet has been
 * measured, then asks the fragment to resize its bottom sheet.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import android.view.ViewTreeObserver
import com.telsaria.taxi.mobile.driver.databinding.FragmentJobDetailsBinding

class BottomSheetHeightLayoutListener(
        private val fragment: JobDetailsFragment,
        private val binding: FragmentJobDetailsBinding
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // A zero height means the sheet hasn't been laid out yet, so the listener keeps waiting.
        if (fragment.view != null
                && fragment.binding.detailsBehaviorLayout.height != 0
        ) {
            // Unregistering first makes the resize run once.
            binding.root.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            if (fragment.activity != null) fragment.updateBottomSheetHeight()
        }
    }
}
