/*
 * Final price dialog whose confirm button asks ComcabFinishJobViewModel, from
 * extActivityViewModels, to show the receipt type dialog and then dismisses itself. The getter
 * builds a new lambda on each access.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.finish

import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import androidx.fragment.app.DialogFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.job.finish.vm.ComcabFinishJobViewModel
import com.telsaria.taxi.mobile.driver.ui.job.finish.FinalPriceDialog

class ComcabFinalPriceDialog : FinalPriceDialog() {

    private val finishJobViewModel by extActivityViewModels<ComcabFinishJobViewModel>()

    override val positiveButtonAction: (DialogFragment) -> Unit
        get() = { _ ->
            finishJobViewModel.showSelectReceiptTypeDialog()
            dismiss()
        }
}
