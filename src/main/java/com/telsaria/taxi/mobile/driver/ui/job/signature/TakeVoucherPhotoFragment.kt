/*
 * Shows the photo-taking screen of TakePhotoFragment for the voucher photo, storing it in the
 * voucherPhoto file of parentViewModel.
 */
package com.telsaria.taxi.mobile.driver.ui.job.signature

import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.ui.job.signature.vm.TakePhotoViewModel
import com.telsaria.taxi.mobile.driver.ui.job.signature.vm.TakePhotoViewModelFactory

open class TakeVoucherPhotoFragment : TakePhotoFragment() {

    override val viewModel: TakePhotoViewModel by viewModels {
        // The factory runs lazily on first access to viewModel, so parentViewModel must be
        // reachable by then.
        TakePhotoViewModelFactory(parentViewModel.voucherPhoto)
    }

    companion object {
        fun create(): TakeVoucherPhotoFragment {
            // Returns the injector's instance rather than constructing one.
            return getFragmentInjector().takeVoucherPhotoFragment
        }
    }
}
