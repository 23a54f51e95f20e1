/*
 * Creates the SDK UI's ViewModels for a ViewModelProvider. For the requested class, it first
 * builds the matching interactor from whichever of the factory's shared dependencies that
 * interactor needs. It then passes that interactor and the scheduler provider to the ViewModel.
 * Matching is on the exact class, so a subclass of a listed ViewModel falls through to the
 * exception. Each call builds a new interactor, so ViewModels made here do not share one.
 */
package com.obdatra.sdk.hips.ui.internal.base

import android.content.Context
import androidx.annotation.RestrictTo
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.obdatra.sdk.core.HipsCore
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.hips.ui.internal.view.inprogress.HipsUiInProgressInteractor
import com.obdatra.sdk.hips.ui.internal.view.inprogress.HipsUiInProgressViewModel
import com.obdatra.sdk.hips.ui.internal.view.loyaltycardread.HipsUiLoyaltyCardReadInteractor
import com.obdatra.sdk.hips.ui.internal.view.loyaltycardread.HipsUiLoyaltyCardReadViewModel
import com.obdatra.sdk.hips.ui.internal.view.payment.HipsUiPaymentInteractor
import com.obdatra.sdk.hips.ui.internal.view.payment.HipsUiPaymentViewModel
import com.obdatra.sdk.hips.ui.internal.view.selectdevice.HipsUiSelectDeviceInteractor
import com.obdatra.sdk.hips.ui.internal.view.settings.HipsUiSettingsInteractor
import com.obdatra.sdk.hips.ui.internal.view.settings.HipsUiSettingsViewModel
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation.HipsUiActivationInteractor
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation.HipsUiActivationViewModel
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.forget_device.HipsUiForgetDeviceInteractor
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.forget_device.HipsUiForgetDeviceViewModel
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.inject_keys.HipsUiInjectKeysInteractor
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.inject_keys.HipsUiInjectKeysViewModel
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.paramupdate.HipsUiParameterUpdateInteractor
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.paramupdate.HipsUiParameterUpdateViewModel
import com.obdatra.sdk.hips.ui.internal.view.settings.launcher.HipsUiSelectDeviceViewModel
import com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen.HipsUiSettingsDialogScreenInteractor
import com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen.HipsUiSettingsDialogScreenViewModel

/**
 * Holds one set of dependencies that is handed to every interactor it builds, so all ViewModels
 * created by one factory instance work against the same HipsCore, scheduler provider, application
 * context and logger.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class ViewModelFactory(
    private val hipsCore: HipsCore,
    private val schedulerProvider: SchedulerProvider,
    private val appContext: Context,
    private val logger: Logger
) : ViewModelProvider.Factory {

    /**
     * The suppression covers the final cast, which is correct only as long as each branch returns
     * an instance of exactly the class it matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val model = when (modelClass) {
            // The payment and loyalty card read interactors take all four dependencies, while the
            // other interactors take a subset, down to hipsCore alone for device selection.
            HipsUiPaymentViewModel::class.java -> {
                val interactor = HipsUiPaymentInteractor(hipsCore, schedulerProvider, appContext, logger)
                HipsUiPaymentViewModel(interactor, schedulerProvider)
            }
            HipsUiActivationViewModel::class.java -> {
                val interactor = HipsUiActivationInteractor(hipsCore, logger)
                HipsUiActivationViewModel(interactor, schedulerProvider)
            }
            HipsUiSettingsViewModel::class.java -> {
                val interactor = HipsUiSettingsInteractor(hipsCore, appContext, schedulerProvider, logger)
                HipsUiSettingsViewModel(interactor, schedulerProvider)
            }
            HipsUiInProgressViewModel::class.java -> {
                val interactor = HipsUiInProgressInteractor(hipsCore, logger, appContext)
                HipsUiInProgressViewModel(interactor, schedulerProvider)
            }
            // This ViewModel is imported from the settings launcher package while its interactor
            // comes from the selectdevice package, so look in both places when changing either
            // one.
            HipsUiSelectDeviceViewModel::class.java -> {
                val interactor = HipsUiSelectDeviceInteractor(hipsCore)
                HipsUiSelectDeviceViewModel(interactor, schedulerProvider)
            }
            HipsUiParameterUpdateViewModel::class.java -> {
                val interactor = HipsUiParameterUpdateInteractor(hipsCore, logger)
                HipsUiParameterUpdateViewModel(interactor, schedulerProvider)
            }
            HipsUiInjectKeysViewModel::class.java -> {
                val interactor = HipsUiInjectKeysInteractor(hipsCore, logger)
                HipsUiInjectKeysViewModel(interactor, schedulerProvider)
            }
            HipsUiLoyaltyCardReadViewModel::class.java -> {
                val interactor = HipsUiLoyaltyCardReadInteractor(hipsCore, schedulerProvider, appContext, logger)
                HipsUiLoyaltyCardReadViewModel(interactor, schedulerProvider)
            }
            HipsUiForgetDeviceViewModel::class.java -> {
                val interactor = HipsUiForgetDeviceInteractor(hipsCore, logger)
                HipsUiForgetDeviceViewModel(interactor, schedulerProvider)
            }
            // The settings dialog screen interactor gets the application context and logger but,
            // unlike the settings interactor, no scheduler provider.
            HipsUiSettingsDialogScreenViewModel::class.java -> {
                val interactor = HipsUiSettingsDialogScreenInteractor(hipsCore, appContext, logger)
                HipsUiSettingsDialogScreenViewModel(interactor, schedulerProvider)
            }
            else -> {
                // Any ViewModel class without a branch above ends here, so a new screen that gets
                // its ViewModel through this factory needs its own branch that builds its
                // interactor.
                throw IllegalArgumentException("ViewModel $modelClass is not supported by this factory.")
            }
        }
        return model as T
    }
}
