/*
 * Finish job dialog that only replaces the base dialog's model with ComcabFinishJobViewModel,
 * obtained through extActivityViewModels.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.finish

import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.comcab.ui.job.finish.vm.ComcabFinishJobViewModel
import com.telsaria.taxi.mobile.driver.ui.job.finish.FinishJobDialog

class ComcabFinishJobDialog : FinishJobDialog() {
    override val finishJobModel by extActivityViewModels<ComcabFinishJobViewModel>()
}
