/*
 * Starts the SDK's payment, refund, capture, loyalty, activation, parameter update, offline batch
 * and settings screens and turns their results into caller callbacks. Impl is a process-wide
 * object that init must configure with UiParams first; it then exposes the core, logger, theme and
 * a ViewModelFactory built from those params. Every launch method builds an intent for
 * HipsUiMainActivity carrying a request object and a navigation number, then starts it. Most of
 * them also record their request code in the shared pendingRequestCode. The callback registered
 * through a CallbackManagerImpl compares returned request codes with that field and maps the
 * serialized result extra to onResult or onError. The start session methods instead hand typed
 * inputs to ActivityResultLauncher instances the caller registered, and never touch
 * pendingRequestCode.
 */
package com.obdatra.sdk.hips.ui.internal

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.RestrictTo
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.obdatra.sdk.core.HipsCore
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.Params
import com.obdatra.sdk.core.internal.result.HipsUiActivation
import com.obdatra.sdk.core.internal.result.HipsUiLoyaltyCardRead
import com.obdatra.sdk.core.internal.result.HipsUiOfflineBatch
import com.obdatra.sdk.core.internal.result.HipsUiParamsUpdate
import com.obdatra.sdk.core.internal.result.HipsUiSettings
import com.obdatra.sdk.core.internal.result.HipsUiTransaction
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.common.model.HipsLoyaltyCardReadRequest
import com.obdatra.sdk.hips.common.model.HipsResult
import com.obdatra.sdk.hips.common.model.HipsSettingsRequest
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest
import com.obdatra.sdk.hips.ui.CallbackManager
import com.obdatra.sdk.hips.ui.HipsUiCallback
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.base.ViewModelFactory
import com.obdatra.sdk.hips.ui.internal.callback.CallbackManagerImpl
import com.obdatra.sdk.hips.ui.internal.model.HipsUiActivateTerminalLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiCaptureTransactionLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiLoyaltyCardReadLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiOfflineBatchUploadLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiPaymentTransactionLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiRefundTransactionLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.HipsUiUpdateTerminalLauncherInput
import com.obdatra.sdk.hips.ui.internal.model.UiParams
import com.obdatra.sdk.hips.ui.internal.theme.HipsThemeOptions
import com.obdatra.sdk.hips.ui.internal.theme.ThemeOptions

/**
 * There are two ways in. Launch methods take a request code plus an Activity or Fragment and
 * report through a callback registered on a CallbackManager. Start methods pass typed inputs to
 * launchers the caller owns. Each Fragment overload resolves its host with requireActivity, which
 * throws if the fragment is not attached.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal interface HipsSdkUi {
    /**
     * Impl implements these five properties, and they can be used only after Impl.init has run. On
     * each access, params, hipsCore and logger read through to the latest UiParams.
     */
    val params: Params
    val hipsCore: HipsCore
    val logger: Logger
    val themeOptions: ThemeOptions
    val viewModelFactory: ViewModelFactory

    /**
     * Accepts only a CallbackManagerImpl; any other CallbackManager makes it throw HipsException
     * with TECHNICAL_ERROR.
     */
    @Throws(HipsException::class)
    fun registerCallback(callbackManager: CallbackManager, hipsUiCallback: HipsUiCallback<HipsResult>)

    @Throws(HipsException::class)
    fun unregisterCallback(callbackManager: CallbackManager)

    /**
     * Throws HipsException for transaction requests that are not Payment, Refund or Capture.
     */
    @Throws(HipsException::class)
    fun launchPayment(hipsTransactionRequest: HipsTransactionRequest, requestCode: Int, activity: Activity)

    @Throws(HipsException::class)
    fun launchPayment(hipsTransactionRequest: HipsTransactionRequest, requestCode: Int, fragment: Fragment)

    fun launchLoyaltyCardReadRequest(
        hipsLoyaltyCardReadRequest: HipsLoyaltyCardReadRequest,
        requestCode: Int,
        activity: Activity
    )

    fun launchLoyaltyCardReadRequest(
        hipsLoyaltyCardReadRequest: HipsLoyaltyCardReadRequest,
        requestCode: Int,
        fragment: Fragment
    )

    fun launchActivation(requestCode: Int, activity: Activity)

    fun launchActivation(requestCode: Int, fragment: Fragment)

    fun launchParamUpdate(requestCode: Int, activity: Activity)

    fun launchParamUpdate(requestCode: Int, fragment: Fragment)

    fun launchOfflineBatchUpload(requestCode: Int, activity: Activity)

    fun launchOfflineBatchUpload(requestCode: Int, fragment: Fragment)

    /**
     * Settings start without a request code, so their outcome never reaches the registered
     * callback.
     */
    fun launchSettings(hipsSettingsRequest: HipsSettingsRequest, activity: Activity)

    fun launchSettings(hipsSettingsRequest: HipsSettingsRequest, fragment: Fragment)

    /**
     * Each session starter wraps its request in the launcher's input type and launches it; the
     * launcher's owner handles the result.
     */
    fun startCaptureSession(
        captureTransactionLauncher: ActivityResultLauncher<HipsUiCaptureTransactionLauncherInput>,
        transactionRequest: HipsTransactionRequest.Capture
    )

    fun startPaymentSession(
        paymentTransactionLauncher: ActivityResultLauncher<HipsUiPaymentTransactionLauncherInput>,
        transactionRequest: HipsTransactionRequest.Payment
    )

    fun startRefundSession(
        refundTransactionLauncher: ActivityResultLauncher<HipsUiRefundTransactionLauncherInput>,
        transactionRequest: HipsTransactionRequest.Refund
    )

    fun startLoyaltySession(
        loyaltyLauncher: ActivityResultLauncher<HipsUiLoyaltyCardReadLauncherInput>,
        loyaltyRequest: HipsLoyaltyCardReadRequest.MagSwipe
    )

    fun startActivateTerminalSession(activateTerminalLauncher: ActivityResultLauncher<HipsUiActivateTerminalLauncherInput>)

    fun startUpdateTerminalSession(updateTerminalLauncher: ActivityResultLauncher<HipsUiUpdateTerminalLauncherInput>)

    fun startOfflineBatchUploadSession(offlineBatchUploadLauncher: ActivityResultLauncher<HipsUiOfflineBatchUploadLauncherInput>)

    /**
     * Because this is an object, uiParams, the theme, the factory and pendingRequestCode are one
     * shared state for every caller in the process.
     */
    object Impl : HipsSdkUi {

        // Only init sets this. It is lateinit, so the getters fail before init instead of
        // returning null.
        private lateinit var uiParams: UiParams

        // Read from the params of the last init, so each HipsUi built (for example one per
        // activity) drives the screens with its own core, context and preferences. Reading any of
        // them before init has set uiParams throws UninitializedPropertyAccessException.
        override val params: Params get() = uiParams.params
        override val hipsCore: HipsCore get() = uiParams.hipsCore
        override val logger: Logger get() = uiParams.params.hipsConfig.logger
        // Only init writes this, through the private setter, and each init replaces it.
        override lateinit var themeOptions: ThemeOptions
            private set
        override lateinit var viewModelFactory: ViewModelFactory
            private set

        // Request code of the last launch; results for other request codes are ignored.
        private var pendingRequestCode: Int = -1

        // Runs once, when Impl is first accessed (for example through create), so instance already
        // points at this object when init returns it.
        init {
            instance = this
        }

        // This returns instance, which the init block set to this same object. Calling it again
        // replaces the params, theme and view model factory but does not create a second instance.
        fun init(uiParams: UiParams): HipsSdkUi {
            // uiParams has to be assigned first. The logger getter passed to ViewModelFactory
            // below reads uiParams, and on the first init it would throw
            // UninitializedPropertyAccessException if the order were swapped.
            this.uiParams = uiParams
            themeOptions = HipsThemeOptions(uiParams.params.appContext)
            // A new factory is built on each init from the same core, scheduler provider and app
            // context. Callers that read viewModelFactory after a re-init therefore get one tied
            // to the new params.
            viewModelFactory = ViewModelFactory(
                hipsCore = uiParams.hipsCore,
                schedulerProvider = uiParams.params.schedulerProvider,
                appContext = uiParams.params.appContext,
                logger = logger
            )
            return instance
        }

        @Throws(HipsException::class)
        override fun registerCallback(callbackManager: CallbackManager, hipsUiCallback: HipsUiCallback<HipsResult>) {
            // The callback is registered through CallbackManagerImpl's own API. Any other
            // CallbackManager is rejected here with TECHNICAL_ERROR.
            if (callbackManager !is CallbackManagerImpl) {
                throw HipsException(
                    HipsDeclineErrorCode.TECHNICAL_ERROR,
                    "Unexpected CallbackManager, please use the provided Factory."
                )
            }
            // The callback reads pendingRequestCode when a result arrives, not when it is
            // registered, so it follows whichever launch ran last.
            callbackManager.registerCallback(object : CallbackManagerImpl.Callback {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
                    // Example: launchPayment with code 7 followed by launchActivation with code 9
                    // leaves 9 pending. A late result carrying 7 then reaches neither onResult nor
                    // onError.
                    if (requestCode == pendingRequestCode) {
                        // Only RESULT_OK reads the result extra. Any other code is reported as
                        // CANCELLED_BY_USER with the localized cancel text, including
                        // RESULT_CANCELED from an activity that finished without setting a result.
                        if (resultCode == Activity.RESULT_OK) {
                            // Gives null when data is null or the extra is missing. The value is
                            // then matched by type below.
                            val result = data?.getSerializableExtra("com.obdatra.sdk.hips.ui.internal:result")
                            // Each flow's Result has a success subtype and a Failed subtype. A
                            // success is wrapped in the matching HipsResult case; a failure passes
                            // the decline code's reason and the exception's message to onError. If
                            // result is null or of any other type, no branch matches and neither
                            // method is called.
                            when {
                                result is HipsUiTransaction.Result.Transaction -> {
                                    hipsUiCallback.onResult(HipsResult.Transaction(result.hipsTransactionResult))
                                }
                                result is HipsUiTransaction.Result.Failed -> {
                                    hipsUiCallback.onError(
                                        result.hipsException.hipsDeclineErrorCode.reason,
                                        result.hipsException.errorMessage
                                    )
                                }
                                result is HipsUiLoyaltyCardRead.Result.MagSwipe -> {
                                    hipsUiCallback.onResult(HipsResult.LoyaltyCardRead(result.hipsLoyaltyCardReadResult))
                                }
                                result is HipsUiLoyaltyCardRead.Result.Failed -> {
                                    hipsUiCallback.onError(
                                        result.hipsException.hipsDeclineErrorCode.reason,
                                        result.hipsException.errorMessage
                                    )
                                }
                                result is HipsUiActivation.Result.Success -> {
                                    hipsUiCallback.onResult(HipsResult.Activation(result.hipsActivationResult))
                                }
                                result is HipsUiActivation.Result.Failed -> {
                                    hipsUiCallback.onError(
                                        result.hipsException.hipsDeclineErrorCode.reason,
                                        result.hipsException.errorMessage
                                    )
                                }
                                result is HipsUiParamsUpdate.Result.ParamsUpdate -> {
                                    hipsUiCallback.onResult(HipsResult.ParamsUpdate(result.hipsParamsUpdateResult))
                                }
                                result is HipsUiParamsUpdate.Result.Failed -> {
                                    hipsUiCallback.onError(
                                        result.hipsException.hipsDeclineErrorCode.reason,
                                        result.hipsException.errorMessage
                                    )
                                }
                                result is HipsUiOfflineBatch.Result.Success -> {
                                    hipsUiCallback.onResult(HipsResult.OfflineBatch(result.hipsOfflineBatchResult))
                                }
                                result is HipsUiOfflineBatch.Result.Failed -> {
                                    hipsUiCallback.onError(
                                        result.hipsException.hipsDeclineErrorCode.reason,
                                        result.hipsException.errorMessage
                                    )
                                }
                            }
                        } else {
                            // params is read when the result arrives, so the cancel text comes
                            // from the app context of the latest init.
                            hipsUiCallback.onError(
                                HipsDeclineErrorCode.CANCELLED_BY_USER.reason,
                                params.appContext.getString(R.string.hips_sdk_ui_transaction_cancelled)
                            )
                        }
                    }
                    // Returns true on every path, whether or not the request code matched or a
                    // branch ran.
                    return true
                }
            })
        }

        @Throws(HipsException::class)
        override fun unregisterCallback(callbackManager: CallbackManager) {
            // Same type check as in registerCallback, so a manager from elsewhere throws instead
            // of being silently ignored.
            if (callbackManager !is CallbackManagerImpl) {
                throw HipsException(
                    HipsDeclineErrorCode.TECHNICAL_ERROR,
                    "Unexpected CallbackManager, please use the provided Factory."
                )
            }
            callbackManager.unregisterCallback()
        }

        @Throws(HipsException::class)
        override fun launchPayment(hipsTransactionRequest: HipsTransactionRequest, requestCode: Int, activity: Activity) {
            logger.log("HipsUiMainActivity", "launchPayment startActivityForResult $requestCode")
            // The code is recorded before the request type is checked. A call that then throws in
            // the else branch has still replaced the pending code.
            pendingRequestCode = requestCode
            val request = HipsUiTransaction.Request(hipsTransactionRequest)
            // Payment gets its own navigation value from createPaymentIntent, while Refund and
            // Capture share createTransactionIntent. Any other request, for example
            // HipsTransactionRequest.OfflineBatch, throws; offline batches have their own launch
            // method.
            val intent = when (hipsTransactionRequest) {
                is HipsTransactionRequest.Payment -> {
                    createPaymentIntent(activity, request)
                }
                is HipsTransactionRequest.Refund -> {
                    createTransactionIntent(activity, request)
                }
                is HipsTransactionRequest.Capture -> {
                    createTransactionIntent(activity, request)
                }
                else -> {
                    throw HipsException(
                        HipsDeclineErrorCode.TECHNICAL_ERROR,
                        "Unsupported launch param $hipsTransactionRequest, please see documentation for launching payment."
                    )
                }
            }
            // The result comes back to this activity under requestCode. The registered callback
            // acts on it only if it still equals pendingRequestCode.
            activity.startActivityForResult(intent, requestCode)
        }

        @Throws(HipsException::class)
        override fun launchPayment(hipsTransactionRequest: HipsTransactionRequest, requestCode: Int, fragment: Fragment) {
            logger.log("HipsUiMainActivity", "launchPayment startActivityForResult $requestCode")
            // Same order as the Activity overload, but the result is delivered to the fragment
            // rather than its activity.
            pendingRequestCode = requestCode
            val request = HipsUiTransaction.Request(hipsTransactionRequest)
            val intent = when (hipsTransactionRequest) {
                is HipsTransactionRequest.Payment -> {
                    createPaymentIntent(fragment.requireActivity(), request)
                }
                is HipsTransactionRequest.Refund -> {
                    createTransactionIntent(fragment.requireActivity(), request)
                }
                is HipsTransactionRequest.Capture -> {
                    createTransactionIntent(fragment.requireActivity(), request)
                }
                else -> {
                    throw HipsException(
                        HipsDeclineErrorCode.TECHNICAL_ERROR,
                        "Unsupported launch param $hipsTransactionRequest, please see documentation for launching payment."
                    )
                }
            }
            fragment.startActivityForResult(intent, requestCode)
        }

        // Both extras go into one bundle: the request object under the request key and a
        // navigation number. This builder and createTransactionIntent differ only in that number,
        // 1001 versus 3003.
        private fun createPaymentIntent(activity: Activity, request: HipsUiTransaction.Request): Intent {
            val intent = Intent(activity, HipsUiMainActivity::class.java)
            intent.putExtras(
                bundleOf(
                    "com.obdatra.sdk.hips.ui.internal:request" to request,
                    "com.obdatra.sdk.hips.ui.internal:navigation" to 1001
                )
            )
            return intent
        }

        // Used for Refund, Capture and offline batch uploads, which all share navigation value
        // 3003.
        private fun createTransactionIntent(activity: Activity, request: HipsUiTransaction.Request): Intent {
            val intent = Intent(activity, HipsUiMainActivity::class.java)
            intent.putExtras(
                bundleOf(
                    "com.obdatra.sdk.hips.ui.internal:request" to request,
                    "com.obdatra.sdk.hips.ui.internal:navigation" to 3003
                )
            )
            return intent
        }

        override fun launchLoyaltyCardReadRequest(
            hipsLoyaltyCardReadRequest: HipsLoyaltyCardReadRequest,
            requestCode: Int,
            activity: Activity
        ) {
            logger.log("HipsUiMainActivity", "launchLoyaltyCardReadRequest startActivityForResult $requestCode")
            pendingRequestCode = requestCode
            val request = HipsUiLoyaltyCardRead.Request(hipsLoyaltyCardReadRequest)
            // This when has no else. As an expression it must be exhaustive, so it compiles only
            // while MagSwipe is the only kind of loyalty request; a new kind becomes a compile
            // error until it gets a branch.
            val intent = when (hipsLoyaltyCardReadRequest) {
                is HipsLoyaltyCardReadRequest.MagSwipe -> createLoyaltyCardReadIntent(activity, request)
            }
            activity.startActivityForResult(intent, requestCode)
        }

        override fun launchLoyaltyCardReadRequest(
            hipsLoyaltyCardReadRequest: HipsLoyaltyCardReadRequest,
            requestCode: Int,
            fragment: Fragment
        ) {
            logger.log("HipsUiMainActivity", "launchLoyaltyCardReadRequest startActivityForResult $requestCode")
            pendingRequestCode = requestCode
            val request = HipsUiLoyaltyCardRead.Request(hipsLoyaltyCardReadRequest)
            val intent = when (hipsLoyaltyCardReadRequest) {
                is HipsLoyaltyCardReadRequest.MagSwipe -> createLoyaltyCardReadIntent(fragment.requireActivity(), request)
            }
            fragment.startActivityForResult(intent, requestCode)
        }

        // Same extras layout as the transaction intents, with navigation value 4004.
        private fun createLoyaltyCardReadIntent(activity: Activity, request: HipsUiLoyaltyCardRead.Request): Intent {
            val intent = Intent(activity, HipsUiMainActivity::class.java)
            intent.putExtras(
                bundleOf(
                    "com.obdatra.sdk.hips.ui.internal:request" to request,
                    "com.obdatra.sdk.hips.ui.internal:navigation" to 4004,
                )
            )
            return intent
        }

        override fun launchActivation(requestCode: Int, activity: Activity) {
            logger.log("HipsUiMainActivity", "launchActivation startActivityForResult $requestCode")
            pendingRequestCode = requestCode
            // Activation carries a HipsUiSettings request object, not a transaction request, and
            // goes through createSettingsIntent.
            activity.startActivityForResult(createSettingsIntent(HipsUiSettings.Request.Activation, activity), requestCode)
        }

        override fun launchActivation(requestCode: Int, fragment: Fragment) {
            logger.log("HipsUiMainActivity", "launchActivation startActivityForResult $requestCode")
            pendingRequestCode = requestCode
            fragment.startActivityForResult(
                createSettingsIntent(HipsUiSettings.Request.Activation, fragment.requireActivity()),
                requestCode
            )
        }

        override fun launchParamUpdate(requestCode: Int, activity: Activity) {
            logger.log("HipsUiMainActivity", "launchParamUpdate startActivityForResult $requestCode")
            pendingRequestCode = requestCode
            // Parameter update uses the same settings intent builder as activation and differs
            // only in the request object it passes.
            activity.startActivityForResult(
                createSettingsIntent(HipsUiSettings.Request.ParamUpdate, activity),
                requestCode
            )
        }

        override fun launchParamUpdate(requestCode: Int, fragment: Fragment) {
            logger.log("HipsUiMainActivity", "launchParamUpdate startActivityForResult $requestCode")
            pendingRequestCode = requestCode
            fragment.startActivityForResult(
                createSettingsIntent(HipsUiSettings.Request.ParamUpdate, fragment.requireActivity()),
                requestCode
            )
        }

        override fun launchOfflineBatchUpload(requestCode: Int, activity: Activity) {
            logger.log("HipsUiMainActivity", "launchOfflineBatchUpload startActivityForResult $requestCode")
            pendingRequestCode = requestCode
            // Wraps the OfflineBatch object in a transaction request and reuses
            // createTransactionIntent. It therefore shares navigation 3003 with refund and
            // capture, but sets pendingRequestCode like the others.
            activity.startActivityForResult(
                createTransactionIntent(activity, HipsUiTransaction.Request(HipsTransactionRequest.OfflineBatch)),
                requestCode
            )
        }

        override fun launchOfflineBatchUpload(requestCode: Int, fragment: Fragment) {
            logger.log("HipsUiMainActivity", "launchOfflineBatchUpload startActivityForResult $requestCode")
            pendingRequestCode = requestCode
            fragment.startActivityForResult(
                createTransactionIntent(
                    fragment.requireActivity(),
                    HipsUiTransaction.Request(HipsTransactionRequest.OfflineBatch)
                ),
                requestCode
            )
        }

        override fun launchSettings(hipsSettingsRequest: HipsSettingsRequest, activity: Activity) {
            logger.log("HipsUiMainActivity", "launchSettings startActivity")
            // Uses startActivity and leaves pendingRequestCode untouched. A result still pending
            // from an earlier launch is therefore still matched after settings open.
            activity.startActivity(createSettingsMenuIntent(activity, HipsUiSettings.Request.Menu(hipsSettingsRequest)))
        }

        override fun launchSettings(hipsSettingsRequest: HipsSettingsRequest, fragment: Fragment) {
            logger.log("HipsUiMainActivity", "launchSettings startActivity")
            fragment.startActivity(
                createSettingsMenuIntent(fragment.requireActivity(), HipsUiSettings.Request.Menu(hipsSettingsRequest))
            )
        }

        // Puts the settings object itself under the request key, with navigation value 5005.
        private fun createSettingsIntent(settings: HipsUiSettings, activity: Activity): Intent {
            val intent = Intent(activity, HipsUiMainActivity::class.java)
            intent.putExtras(
                bundleOf(
                    "com.obdatra.sdk.hips.ui.internal:request" to settings,
                    "com.obdatra.sdk.hips.ui.internal:navigation" to 5005
                )
            )
            return intent
        }

        // Menu requests carry the caller's HipsSettingsRequest inside HipsUiSettings.Request.Menu,
        // with navigation value 2002.
        private fun createSettingsMenuIntent(activity: Activity, menu: HipsUiSettings.Request.Menu): Intent {
            val intent = Intent(activity, HipsUiMainActivity::class.java)
            intent.putExtras(
                bundleOf(
                    "com.obdatra.sdk.hips.ui.internal:request" to menu,
                    "com.obdatra.sdk.hips.ui.internal:navigation" to 2002,
                )
            )
            return intent
        }

        override fun startCaptureSession(
            captureTransactionLauncher: ActivityResultLauncher<HipsUiCaptureTransactionLauncherInput>,
            transactionRequest: HipsTransactionRequest.Capture
        ) {
            // On this path the launcher's registered contract builds the intent and parses the
            // result. Neither pendingRequestCode nor the CallbackManager callback is involved.
            captureTransactionLauncher.launch(HipsUiCaptureTransactionLauncherInput(transactionRequest))
        }

        override fun startPaymentSession(
            paymentTransactionLauncher: ActivityResultLauncher<HipsUiPaymentTransactionLauncherInput>,
            transactionRequest: HipsTransactionRequest.Payment
        ) {
            paymentTransactionLauncher.launch(HipsUiPaymentTransactionLauncherInput(transactionRequest))
        }

        override fun startRefundSession(
            refundTransactionLauncher: ActivityResultLauncher<HipsUiRefundTransactionLauncherInput>,
            transactionRequest: HipsTransactionRequest.Refund
        ) {
            refundTransactionLauncher.launch(HipsUiRefundTransactionLauncherInput(transactionRequest))
        }

        override fun startLoyaltySession(
            loyaltyLauncher: ActivityResultLauncher<HipsUiLoyaltyCardReadLauncherInput>,
            loyaltyRequest: HipsLoyaltyCardReadRequest.MagSwipe
        ) {
            loyaltyLauncher.launch(HipsUiLoyaltyCardReadLauncherInput(loyaltyRequest))
        }

        override fun startActivateTerminalSession(activateTerminalLauncher: ActivityResultLauncher<HipsUiActivateTerminalLauncherInput>) {
            // Activation, update and offline batch inputs carry no request data; each call
            // launches a fresh empty input.
            activateTerminalLauncher.launch(HipsUiActivateTerminalLauncherInput())
        }

        override fun startUpdateTerminalSession(updateTerminalLauncher: ActivityResultLauncher<HipsUiUpdateTerminalLauncherInput>) {
            updateTerminalLauncher.launch(HipsUiUpdateTerminalLauncherInput())
        }

        override fun startOfflineBatchUploadSession(offlineBatchUploadLauncher: ActivityResultLauncher<HipsUiOfflineBatchUploadLauncherInput>) {
            offlineBatchUploadLauncher.launch(HipsUiOfflineBatchUploadLauncherInput())
        }
    }

    companion object {
        /**
         * Delegates to Impl.init, so each call reconfigures the one shared Impl rather than
         * building a new implementation.
         */
        fun create(uiParams: UiParams): HipsSdkUi = Impl.init(uiParams)

        /**
         * Impl's init block sets this; reading it before Impl has been accessed throws
         * UninitializedPropertyAccessException. The internal setter limits writes to this module.
         */
        lateinit var instance: HipsSdkUi
            internal set
    }
}
