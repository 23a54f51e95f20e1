package com.obdatra.sdk.hips.ui

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.hips.common.model.HipsLoyaltyCardReadRequest
import com.obdatra.sdk.hips.common.model.HipsResult
import com.obdatra.sdk.hips.common.model.HipsSettingsRequest
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest
import com.obdatra.sdk.hips.ui.internal.model.HipsUiActivateTerminalLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiCaptureTransactionLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiLoyaltyCardReadLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiOfflineBatchUploadLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiPaymentTransactionLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiRefundTransactionLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiUpdateTerminalLauncherInput
import com.obdatra.sdk.hips.ui.internal.theme.ThemeOptions
import kotlin.ReplaceWith

/**
 * HipsUi defines a collection of methods which exposes and handles all of our high level operations thru their
 * accompanying activities.
 * Available APIs:
 * - startActivateTerminalSession / activateTerminal
 * - startPaymentSession, startRefundSession, startCaptureSession / startSession
 * - startLoyaltySession / startLoyaltyCardReadRequest
 * - startOfflineBatchUploadSession / startOfflineBatchUpload
 * - startUpdateTerminalSession / updateTerminal
 * - openSettings
 * - getThemeOptions
 * - registerCallback / unregisterCallback
 */
interface HipsUi {

    /**
     * Activates the launcher that will throw the Activity that starts the terminal activation process with Hips
     */
    fun startActivateTerminalSession(
        activateTerminalLauncher: ActivityResultLauncher<HipsUiActivateTerminalLauncherInput>
    )

    /**
     * Activates the launcher that will throw the parameters to start the capture transaction
     * @param captureTransactionLauncher - The transaction launcher
     * @param transactionRequest - HipsTransactionRequest.Capture with the given parameters
     */
    fun startCaptureSession(
        captureTransactionLauncher: ActivityResultLauncher<HipsUiCaptureTransactionLauncherInput>,
        transactionRequest: HipsTransactionRequest.Capture
    )

    /**
     * Activates pay flows, such as payment, refunds and auth
     * @param hipsTransactionRequest - A HipsTransactionRequest containing the required params for the desired
     *                                                 operation
     * @param requestCode - The request code to be returned to you on the [HipsUiCallback]. This is optional if you
     *                      do not have multiple requests executing concurrently
     * @param activity - Your Activity which is used to launch Hips Ui activities
     */
    @Deprecated("This method has been deprecated in favor of using the Activity Result API. See documentation for detailed usage", replaceWith = ReplaceWith("HipsUi.startPaymentSession"))
    @Throws(HipsException::class)
    fun startSession(hipsTransactionRequest: HipsTransactionRequest, requestCode: Int, activity: Activity)

    /**
     * Activates pay flows, such as payment, refunds and auth
     * @param hipsTransactionRequest - A HipsTransactionRequest containing the required params for the desired
     *                                  operation
     * @param requestCode - The request code to be returned to you on the [HipsUiCallback]. This is optional if you
     *                      do not have multiple requests executing concurrently
     * @param fragment - A Fragment reference which is used to launch Hips Ui activities
     */
    @Throws(HipsException::class)
    @Deprecated("This method has been deprecated in favor of using the Activity Result API. See documentation for detailed usage", replaceWith = ReplaceWith("HipsUi.startPaymentSession"))
    fun startSession(hipsTransactionRequest: HipsTransactionRequest, requestCode: Int, fragment: Fragment)

    /**
     * Activates the launcher that takes the payment parameters and shows the user the 'swipe' screen for the
     * customer to present their payment method.
     * @param paymentTransactionLauncher - The transaction launcher
     * @param transactionRequest - HipsTransactionRequest.Payment with the given parameters
     */
    fun startPaymentSession(
        paymentTransactionLauncher: ActivityResultLauncher<HipsUiPaymentTransactionLauncherInput>,
        transactionRequest: HipsTransactionRequest.Payment
    )

    /**
     * Activates the launcher that takes the refund parameters and shows the user the 'swipe' screen for the
     * customer to present their payment method.
     * @param refundTransactionLauncher - The transaction launcher
     * @param transactionRequest - HipsTransactionRequest.Refund with the given parameters
     */
    fun startRefundSession(
        refundTransactionLauncher: ActivityResultLauncher<HipsUiRefundTransactionLauncherInput>,
        transactionRequest: HipsTransactionRequest.Refund
    )

    /**
     * Activates the launcher that takes the loyalty parameters and allows the user to select a loyalty method to read
     * or scan.
     * @param loyaltyLauncher - The loyalty launcher
     * @param loyaltyRequest - A HipsLoyaltyCardReadRequest.MagSwipe with the given parameters
     */
    fun startLoyaltySession(
        loyaltyLauncher: ActivityResultLauncher<HipsUiLoyaltyCardReadLauncherInput>,
        loyaltyRequest: HipsLoyaltyCardReadRequest.MagSwipe
    )

    /**
     * Activates the launcher that will throw the Activity for the offline batch upload screen.
     */
    fun startOfflineBatchUploadSession(
        offlineBatchUploadLauncher: ActivityResultLauncher<HipsUiOfflineBatchUploadLauncherInput>
    )

    /**
     * Activates the settings screen
     */
    fun openSettings(hipsSettingsRequest: HipsSettingsRequest, activity: Activity)

    /**
     * Activates the settings screen
     */
    fun openSettings(activity: Activity)

    /**
     * Activates the settings screen
     */
    fun openSettings(hipsSettingsRequest: HipsSettingsRequest, fragment: Fragment)

    /**
     * Activates the settings screen
     */
    fun openSettings(fragment: Fragment)

    /**
     * Throws the Activity for the offline batch upload screen.
     */
    @Deprecated("This method has been deprecated in favor of using the Activity Result API. See documentation for detailed usage", replaceWith = ReplaceWith("HipsUi.startOfflineBatchUploadSession"))
    fun startOfflineBatchUpload(requestCode: Int, activity: Activity)

    /**
     * Throws the Activity for the offline batch upload screen.
     */
    @Deprecated("This method has been deprecated in favor of using the Activity Result API. See documentation for detailed usage", replaceWith = ReplaceWith("HipsUi.startOfflineBatchUploadSession"))
    fun startOfflineBatchUpload(requestCode: Int, fragment: Fragment)

    /**
     * Activates the launcher that throws the Activity that handles the terminal update sequence
     */
    fun startUpdateTerminalSession(updateTerminalLauncher: ActivityResultLauncher<HipsUiUpdateTerminalLauncherInput>)

    /**
     * Retrieve the default themeOptions options to allow for customization
     */
    fun getThemeOptions(): ThemeOptions

    /**
     * Throws the Activity that starts the terminal activation process with Hips
     */
    @Deprecated("This method has been deprecated in favor of using the Activity Result API. See documentation for detailed usage", replaceWith = ReplaceWith("HipsUi.startActivateTerminalSession"))
    fun activateTerminal(requestCode: Int, activity: Activity)

    /**
     * Throws the Activity that starts the terminal activation process with Hips
     */
    @Deprecated("This method has been deprecated in favor of using the Activity Result API. See documentation for detailed usage", replaceWith = ReplaceWith("HipsUi.startActivateTerminalSession"))
    fun activateTerminal(requestCode: Int, fragment: Fragment)

    /**
     * Throws the Activity that handles the terminal update sequence
     */
    @Deprecated("This method has been deprecated in favor of using the Activity Result API. See documentation for detailed usage", replaceWith = ReplaceWith("HipsUi.startUpdateTerminalSession"))
    fun updateTerminal(requestCode: Int, activity: Activity)

    /**
     * Throws the Activity that handles the terminal update sequence
     */
    @Deprecated("This method has been deprecated in favor of using the Activity Result API. See documentation for detailed usage", replaceWith = ReplaceWith("HipsUi.startUpdateTerminalSession"))
    fun updateTerminal(requestCode: Int, fragment: Fragment)

    /**
     * Throws the Activity that will handle the scanning session for loyalty
     * @param hipsLoyaltyCardReadRequest - A HipsLoyaltyCardReadRequest.MagSwipe with the given parameters
     * @param requestCode - The request code to be returned to you on the [HipsUiCallback]. This is optional if you
     *                      do not have multiple requests executing concurrently
     * @param activity - Your Activity which is used to launch Hips Ui activities
     */
    @Deprecated("This method has been deprecated in favor of using the Activity Result API. See documentation for detailed usage", replaceWith = ReplaceWith("HipsUi.startLoyaltySession"))
    fun startLoyaltyCardReadRequest(hipsLoyaltyCardReadRequest: HipsLoyaltyCardReadRequest.MagSwipe,
                                    requestCode: Int,
                                    activity: Activity)

    /**
     * Throws the Activity that will handle the scanning session for loyalty
     * @param hipsLoyaltyCardReadRequest - A HipsLoyaltyCardReadRequest.MagSwipe with the given parameters
     * @param requestCode - The request code to be returned to you on the [HipsUiCallback]. This is optional if you
     *                      do not have multiple requests executing concurrently
     * @param fragment - A Fragment reference which is used to launch Hips Ui activities
     */
    @Deprecated("This method has been deprecated in favor of using the Activity Result API. See documentation for detailed usage", replaceWith = ReplaceWith("HipsUi.startLoyaltySession"))
    fun startLoyaltyCardReadRequest(hipsLoyaltyCardReadRequest: HipsLoyaltyCardReadRequest.MagSwipe,
                                    requestCode: Int,
                                    fragment: Fragment)

    /**
     * Register your CallbackManager to listen to all of the callbacks that Hips might have.
     * @param callbackManager The callback manager to be used
     * @param hipsUiCallback : The callback you want Hips to trigger callbacks to
     */
    @Throws(HipsException::class)
    @Deprecated("This method has been deprecated in favor of using the Activity Result API. See documentation for detailed usage")
    fun registerCallback(callbackManager: CallbackManager, hipsUiCallback: HipsUiCallback<HipsResult>)

    /**
     * Unregister the callback manager from receiving your activity results to execute the callbacks
     * @param callbackManager The callback manager that was initially used to register
     */
    @Throws(HipsException::class)
    @Deprecated("This method has been deprecated in favor of using the Activity Result API. See documentation for detailed usage")
    fun unregisterCallback(callbackManager: CallbackManager)
}
