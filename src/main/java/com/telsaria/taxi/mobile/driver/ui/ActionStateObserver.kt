/*
 * Logs each screen state with the model's class name, shows the activity's progress indicator on
 * Loading, hides it on Success, Error and Empty, and also opens an error dialog on Error; then
 * every state is passed to the supplied extra action.
 */
package com.telsaria.taxi.mobile.driver.ui

import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel

private class ActionStateObserver(
    private val model: BaseViewModel,
    private val activity: MainActivity,
    private val extraAction: (ScreenState) -> Unit
) : (ScreenState) -> Unit {

    override fun invoke(actionState: ScreenState) {
        Logger.i("${model::class.simpleName} onActionState = ${actionState}")
        when (actionState) {
            is ScreenState.Loading -> activity.showProgress()
            is ScreenState.Success<*> -> {
                activity.hideProgress()
            }
            is ScreenState.Error -> {
                activity.hideProgress()
                activity.showErrorDialogFragment(actionState)
            }
            is ScreenState.Empty -> {
                activity.hideProgress()
            }
        }
        // Runs last, so the progress indicator is already updated.
        extraAction(actionState)
    }
}
