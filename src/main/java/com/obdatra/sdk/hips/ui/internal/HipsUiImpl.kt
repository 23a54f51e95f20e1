/*
 * Implements HipsUi by forwarding each call to one HipsSdkUi that is built once in the constructor
 * from the given params and a new HipsCore. The methods come in two families. The deprecated ones
 * take a request code plus a Fragment or Activity and go to the sdkUi launch methods. The others
 * take an ActivityResultLauncher with a typed input and go to the matching sdkUi start methods.
 * Apart from the two settings overloads that build a default request, no method adds logic, checks
 * or state, so any exception from sdkUi reaches the caller unchanged.
 */
package com.obdatra.sdk.hips.ui.internal

import android.app.Activity

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.RestrictTo
import androidx.fragment.app.Fragment

import com.obdatra.sdk.core.HipsCore
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.Params
import com.obdatra.sdk.hips.common.model.HipsLoyaltyCardReadRequest
import com.obdatra.sdk.hips.common.model.HipsResult
import com.obdatra.sdk.hips.common.model.HipsSettingsRequest
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest
import com.obdatra.sdk.hips.ui.CallbackManager
import com.obdatra.sdk.hips.ui.HipsUi
import com.obdatra.sdk.hips.ui.HipsUiCallback
import com.obdatra.sdk.hips.ui.internal.model.HipsUiActivateTerminalLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiCaptureTransactionLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiLoyaltyCardReadLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiOfflineBatchUploadLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiPaymentTransactionLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiRefundTransactionLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiUpdateTerminalLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.UiParams
import com.obdatra.sdk.hips.ui.internal.theme.ThemeOptions

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiImpl(params: Params) : HipsUi {

    /**
     * The only state; assigned once in init and never replaced, so every call on this instance
     * goes through the same HipsSdkUi and the HipsCore it was built with.
     */
    private val sdkUi: HipsSdkUi

    /**
     * HipsCore has to be created first because UiParams carries both the raw params and that core
     * into HipsSdkUi.create; a new HipsUiImpl therefore also means a new HipsCore.
     */
    init {
        val hipsCore = HipsCore.create(params)
        sdkUi = HipsSdkUi.create(UiParams(params, hipsCore))
    }

    /**
     * Reads the property from sdkUi on every call; nothing is cached here, so the value reflects
     * whatever sdkUi holds at that moment.
     */
    override fun getThemeOptions(): ThemeOptions = sdkUi.themeOptions

    @Deprecated(
        "This method has been deprecated in favor of using the Activity Result API." +
                " See documentation for detailed usage"
    )
    @Throws(HipsException::class)
    override fun startSession(
        hipsTransactionRequest: HipsTransactionRequest,
        requestCode: Int,
        fragment: Fragment
    ) {
        sdkUi.launchPayment(hipsTransactionRequest, requestCode, fragment)
    }

    /**
     * The launcher comes from the caller's Activity Result API registration, which must happen
     * before its owner reaches STARTED; this class only hands it on together with the request.
     */
    override fun startPaymentSession(
        paymentTransactionLauncher: ActivityResultLauncher<HipsUiPaymentTransactionLauncherInput>,
        transactionRequest: HipsTransactionRequest.Payment
    ) {
        sdkUi.startPaymentSession(paymentTransactionLauncher, transactionRequest)
    }

    /**
     * The parameter type HipsTransactionRequest.Refund lets only refund requests reach this path,
     * just as Payment and Capture do for their own sessions.
     */
    override fun startRefundSession(
        refundTransactionLauncher: ActivityResultLauncher<HipsUiRefundTransactionLauncherInput>,
        transactionRequest: HipsTransactionRequest.Refund
    ) {
        sdkUi.startRefundSession(refundTransactionLauncher, transactionRequest)
    }

    override fun startCaptureSession(
        captureTransactionLauncher: ActivityResultLauncher<HipsUiCaptureTransactionLauncherInput>,
        transactionRequest: HipsTransactionRequest.Capture
    ) {
        sdkUi.startCaptureSession(captureTransactionLauncher, transactionRequest)
    }

    @Deprecated(
        "This method has been deprecated in favor of using the Activity Result API." +
                " See documentation for detailed usage"
    )
    @Throws(HipsException::class)
    override fun startSession(
        hipsTransactionRequest: HipsTransactionRequest,
        requestCode: Int,
        activity: Activity
    ) {
        sdkUi.launchPayment(hipsTransactionRequest, requestCode, activity)
    }

    /**
     * Both no-request overloads build HipsSettingsRequest(null) and call the overload that takes a
     * request. As a result, all four openSettings variants end in sdkUi.launchSettings.
     */
    override fun openSettings(fragment: Fragment) {
        val hipsSettingsRequest = HipsSettingsRequest(null)
        openSettings(hipsSettingsRequest, fragment)
    }

    override fun openSettings(activity: Activity) {
        val hipsSettingsRequest = HipsSettingsRequest(null)
        openSettings(hipsSettingsRequest, activity)
    }

    override fun openSettings(hipsSettingsRequest: HipsSettingsRequest, activity: Activity) {
        sdkUi.launchSettings(hipsSettingsRequest, activity)
    }

    override fun openSettings(hipsSettingsRequest: HipsSettingsRequest, fragment: Fragment) {
        sdkUi.launchSettings(hipsSettingsRequest, fragment)
    }

    @Deprecated(
        "This method has been deprecated in favor of using the Activity Result API." +
                " See documentation for detailed usage"
    )
    /**
     * Takes the caller's CallbackManager and HipsResult callback and forwards them as given. This
     * class keeps no record of which managers are registered, so unregisterCallback relies on
     * sdkUi alone.
     */
    @Throws(HipsException::class)
    override fun registerCallback(
        callbackManager: CallbackManager,
        hipsUiCallback: HipsUiCallback<HipsResult>
    ) {
        sdkUi.registerCallback(callbackManager, hipsUiCallback);
    }

    @Deprecated(
        "This method has been deprecated in favor of using the Activity Result API." +
                " See documentation for detailed usage"
    )
    @Throws(HipsException::class)
    override fun unregisterCallback(callbackManager: CallbackManager) {
        sdkUi.unregisterCallback(callbackManager)
    }

    @Deprecated(
        "This method has been deprecated in favor of using the Activity Result API." +
                " See documentation for detailed usage"
    )
    /**
     * Terminal activation needs no request object; only the request code and host reach
     * sdkUi.launchActivation.
     */
    override fun activateTerminal(
        requestCode: Int,
        fragment: Fragment
    ) {
        sdkUi.launchActivation(requestCode, fragment)
    }

    /**
     * Unlike the request-code activation methods, no host is passed: the launcher already belongs
     * to the caller's Fragment or Activity.
     */
    override fun startActivateTerminalSession(
        activateTerminalLauncher: ActivityResultLauncher<HipsUiActivateTerminalLauncherInput>
    ) {
        sdkUi.startActivateTerminalSession(activateTerminalLauncher)
    }

    @Deprecated(
        "This method has been deprecated in favor of using the Activity Result API." +
                " See documentation for detailed usage"
    )
    override fun activateTerminal(
        requestCode: Int,
        activity: Activity
    ) {
        sdkUi.launchActivation(requestCode, activity)
    }

    @Deprecated(
        "This method has been deprecated in favor of using the Activity Result API." +
                " See documentation for detailed usage"
    )
    /**
     * Only the MagSwipe kind of HipsLoyaltyCardReadRequest is accepted by this overload, by the
     * Activity overload and by startLoyaltySession.
     */
    override fun startLoyaltyCardReadRequest(
        hipsLoyaltyCardReadRequest: HipsLoyaltyCardReadRequest.MagSwipe,
        requestCode: Int,
        fragment: Fragment
    ) {
        sdkUi.launchLoyaltyCardReadRequest(hipsLoyaltyCardReadRequest, requestCode, fragment)
    }

    override fun startLoyaltySession(
        loyaltyLauncher: ActivityResultLauncher<HipsUiLoyaltyCardReadLauncherInput>,
        loyaltyRequest: HipsLoyaltyCardReadRequest.MagSwipe
    ) {
        sdkUi.startLoyaltySession(loyaltyLauncher, loyaltyRequest)
    }

    @Deprecated(
        "This method has been deprecated in favor of using the Activity Result API." +
                " See documentation for detailed usage"
    )
    override fun startLoyaltyCardReadRequest(
        hipsLoyaltyCardReadRequest: HipsLoyaltyCardReadRequest.MagSwipe,
        requestCode: Int,
        activity: Activity
    ) {
        sdkUi.launchLoyaltyCardReadRequest(hipsLoyaltyCardReadRequest, requestCode, activity)
    }

    @Deprecated(
        "This method has been deprecated in favor of using the Activity Result API." +
                " See documentation for detailed usage"
    )
    /**
     * updateTerminal maps to sdkUi.launchParamUpdate; the names differ, but the request code and
     * host pass through as given.
     */
    override fun updateTerminal(requestCode: Int, activity: Activity) {
        sdkUi.launchParamUpdate(requestCode, activity)
    }

    @Deprecated(
        "This method has been deprecated in favor of using the Activity Result API." +
                " See documentation for detailed usage"
    )
    override fun updateTerminal(requestCode: Int, fragment: Fragment) {
        sdkUi.launchParamUpdate(requestCode, fragment)
    }

    override fun startUpdateTerminalSession(
        updateTerminalLauncher: ActivityResultLauncher<HipsUiUpdateTerminalLauncherInput>
    ) {
        sdkUi.startUpdateTerminalSession(updateTerminalLauncher)
    }

    @Deprecated(
        "This method has been deprecated in favor of using the Activity Result API." +
                " See documentation for detailed usage"
    )
    /**
     * Offline batch upload takes only a request code and host; the launcher variant below takes no
     * request either.
     */
    override fun startOfflineBatchUpload(
        requestCode: Int,
        fragment: Fragment
    ) {
        sdkUi.launchOfflineBatchUpload(requestCode, fragment)
    }

    override fun startOfflineBatchUploadSession(
        offlineBatchUploadLauncher: ActivityResultLauncher<HipsUiOfflineBatchUploadLauncherInput>
    ) {
        sdkUi.startOfflineBatchUploadSession(offlineBatchUploadLauncher)
    }

    @Deprecated(
        "This method has been deprecated in favor of using the Activity Result API." +
                " See documentation for detailed usage"
    )
    override fun startOfflineBatchUpload(
        requestCode: Int,
        activity: Activity
    ) {
        sdkUi.launchOfflineBatchUpload(requestCode, activity)
    }
}
