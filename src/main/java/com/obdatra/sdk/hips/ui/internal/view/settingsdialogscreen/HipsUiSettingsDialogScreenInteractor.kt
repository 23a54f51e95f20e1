/*
 * Runs the settings dialog where a Bluetooth terminal is chosen, turning incoming requests into
 * state and into one-shot events for the host. The reducer stores only the setup request and the
 * bonded-device list. The rest of the work happens in allSideEffects, which calls hipsCore for
 * Setup and DeviceSelected and reports outcomes through publishEvent. On setup, the default-device
 * lookup decides between loading the bonded list (activation) and answering a param update at
 * once. Selecting a device makes it the default, reloads the list and, for activation only, emits
 * a bundle built from the stored setup request.
 */
package com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen

import android.content.Context
import com.obdatra.sdk.core.HipsCore
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.model.ActivationBundle
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.ParamUpdateBundle
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.core.internal.result.DeviceStoreResult
import com.obdatra.sdk.core.internal.result.HipsUiActivation
import com.obdatra.sdk.core.internal.result.HipsUiParamsUpdate
import com.obdatra.sdk.core.internal.result.HipsUiSettings
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.common.model.HipsSettingsRequest
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.base.BaseInteractor
import com.obdatra.sdk.hips.ui.internal.reducer.StateReducer
import com.obdatra.sdk.hips.ui.internal.view.selectdevice.HipsUiSelectDeviceListAdapter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

class HipsUiSettingsDialogScreenInteractor(
    val hipsCore: HipsCore,
    appContext: Context,
    logger: Logger,
) : BaseInteractor<HipsUiSettingsDialogScreenInteractor.State, HipsUiSettingsDialogScreenInteractor.Request,
        HipsUiSettingsDialogScreenInteractor.Event>(
    initialState = State(
        bondedDeviceList = emptyList(),
        hipsUiSettingsRequest = null,
    ),
    StateReducer { state: State, request: Request ->
        logger.log(TAG, "New request: $request")
        /**
         * Only BondedDevicesReceived and Setup change state. Every other request, including
         * GetBondedDevicesFailed and Ignored, returns the same state, so those requests matter
         * only through the side-effect streams.
         */
        when (request) {
            is Request.BondedDevicesReceived -> {
                state.copy(
                    bondedDeviceList = request.bondedDeviceList,
                )
            }
            is Request.Setup -> {
                state.copy(hipsUiSettingsRequest = request.hipsUiSettingsRequest)
            }
            else -> {
                state
            }
        }
    },
) {
    // hipsUiSettingsRequest stays null until a Setup request is reduced. onDeviceSelected reads it
    // to decide whether an activation bundle is emitted, so a selection made before Setup emits
    // nothing.
    data class State(
        val bondedDeviceList: List<HipsUiSelectDeviceListAdapter.SelectDeviceListModel>,
        val hipsUiSettingsRequest: HipsUiSettings?,
    )

    // Ignored is what a side-effect stream returns when its only job was to publish an event, so
    // the reducer gets a request that leaves state untouched.
    sealed class Request {
        object Ignored : Request()
        data class Setup(val hipsUiSettingsRequest: HipsUiSettings) : Request()
        data class DeviceSelected(val terminalDevice: TerminalDevice) : Request()
        object BackNavigationPress : Request()
        data class GetBondedDevicesFailed(val error: Throwable) : Request()
        data class BondedDevicesReceived(
            val bondedDeviceList: List<HipsUiSelectDeviceListAdapter.SelectDeviceListModel>
        ) : Request()
    }

    // Events are one-shot outputs sent through publishEvent instead of being kept in State.
    sealed class Event {
        data class OnActivateTerminalSelected(val activationBundle: ActivationBundle) : Event()
        data class OnParamUpdateTerminalSelected(val paramUpdateBundle: ParamUpdateBundle) : Event()
        data class OnActivationFailure(val error: HipsUiActivation.Result.Failed) : Event()
        data class OnParamUpdateFailure(val error: HipsUiParamsUpdate.Result.Failed) : Event()
        object BackPressed : Event()
    }

    // Each branch uses switchMap, so a newer Setup or DeviceSelected drops the inner stream still
    // running for the previous one of the same kind. Setup errors are turned into a request by
    // onErrorReturn inside the switchMap, so they do not end the Setup branch.
    private val allSideEffects: Observable<Request> = Observable.mergeArray(
        requestObservable.ofType(Request.Setup::class.java)
            .switchMap { setup ->
                onSetupRequested(appContext, setup)
                    .onErrorReturn { onSetupFailed(setup, it) }
            },
        requestObservable.ofType(Request.DeviceSelected::class.java)
            .switchMap { onDeviceSelected(it) },
        requestObservable.ofType(Request.BackNavigationPress::class.java)
            .doOnNext { publishEvent(Event.BackPressed) }
            .map { Request.Ignored },
    )

    // The side-effect streams are handed to publish only here, so calling subscribe is what starts
    // them.
    override fun subscribe(): Disposable {
        return publish(allSideEffects)
    }

    private fun onSetupRequested(
        appContext: Context,
        setup: Request.Setup,
    ): Observable<Request> {
        // The default-device result and the kind of setup request together choose the outcome.
        // Because this is a switchMap, a later default-device emission replaces the work started
        // for an earlier one.
        return hipsCore.getDefaultDevice()
            .switchMap {
                val hipsUiSettingsRequest = setup.hipsUiSettingsRequest
                when (hipsUiSettingsRequest) {
                    is HipsUiSettings.Request.Activation -> {
                        // When Bluetooth is disabled, activation fails at once and the bonded list
                        // is never loaded.
                        if (it is DeviceStoreResult.BluetoothDisabled) {
                            publishEvent(
                                Event.OnActivationFailure(
                                    HipsUiActivation.Result.Failed(
                                        HipsException(
                                            HipsDeclineErrorCode.BLUETOOTH_DISABLED,
                                            appContext.resources.getString(R.string.hips_sdk_ui_decline_error_bluetooth_disabled),
                                        )
                                    )
                                )
                            )
                            Observable.just(Request.Ignored)
                        } else {
                            // Only a DefaultDevice result supplies a terminal address for marking
                            // the default entry. Any other result that is not BluetoothDisabled,
                            // including DefaultDeviceNotFound, still loads the list.
                            val defaultTerminalAddress =
                                if (it is DeviceStoreResult.DefaultDevice) it.defaultTerminal.address else ""
                            loadBondedDevices(defaultTerminalAddress)
                        }
                    }

                    is HipsUiSettings.Request.ParamUpdate -> {
                        // A param update never shows the device list. Each of the three recognised
                        // results ends in an event, any other result publishes nothing, and all of
                        // them return Ignored below.
                        if (it is DeviceStoreResult.BluetoothDisabled) {
                            publishEvent(
                                Event.OnParamUpdateFailure(
                                    HipsUiParamsUpdate.Result.Failed(
                                        HipsException(
                                            HipsDeclineErrorCode.BLUETOOTH_DISABLED,
                                            appContext.resources.getString(R.string.hips_sdk_ui_decline_error_bluetooth_disabled),
                                        )
                                    )
                                )
                            )
                        } else if (it is DeviceStoreResult.DefaultDeviceNotFound) {
                            publishEvent(
                                Event.OnParamUpdateFailure(
                                    HipsUiParamsUpdate.Result.Failed(
                                        HipsException(
                                            HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR,
                                            appContext.resources.getString(R.string.hips_sdk_ui_decline_error_default_terminal_not_found),
                                        )
                                    )
                                )
                            )
                        } else if (it is DeviceStoreResult.DefaultDevice) {
                            // The existing default terminal is used as is, so the bundle carries
                            // no device of its own.
                            publishEvent(
                                Event.OnParamUpdateTerminalSelected(
                                    ParamUpdateBundle.EMPTY
                                )
                            )
                        }
                        Observable.just(Request.Ignored)
                    }

                    else -> Observable.just(Request.Ignored)
                }
            }
    }

    // This handles errors from getDefaultDevice or getBondedDevices during setup. A HipsException
    // is passed on unchanged; any other Throwable is wrapped as TECHNICAL_ERROR with its message,
    // which may be null.
    private fun onSetupFailed(setup: Request.Setup, error: Throwable): Request {
        val hipsException = error as? HipsException
            ?: HipsException(HipsDeclineErrorCode.TECHNICAL_ERROR, error.message)
        when (setup.hipsUiSettingsRequest) {
            is HipsUiSettings.Request.Activation ->
                publishEvent(Event.OnActivationFailure(HipsUiActivation.Result.Failed(hipsException)))
            is HipsUiSettings.Request.ParamUpdate ->
                publishEvent(Event.OnParamUpdateFailure(HipsUiParamsUpdate.Result.Failed(hipsException)))
            else -> Unit
        }
        // This is returned whatever the setup kind. The reducer leaves state unchanged for it, so
        // the failure reaches the host only through the event above.
        return Request.GetBondedDevicesFailed(error)
    }

    // An entry is marked as default when its address equals the given one exactly. For example,
    // bonded devices A and B with address B give [A not default, B default]. If several bonded
    // devices share that address, all of them are marked.
    fun loadBondedDevices(defaultTerminalAddress: String): Observable<Request> {
        return hipsCore.getBondedDevices()
            .map { bondedDevices ->
                Request.BondedDevicesReceived(
                    bondedDevices.map {
                        HipsUiSelectDeviceListAdapter.SelectDeviceListModel(
                            terminalDevice = it,
                            isDefault = it.address == defaultTerminalAddress,
                        )
                    }
                )
            }
    }

    private fun onDeviceSelected(selected: Request.DeviceSelected): Observable<Request> {
        // Both the list reload and the follow-up below run only after setDefaultDevice emits.
        return hipsCore.setDefaultDevice(selected.terminalDevice)
            .doOnNext {
                // Reload the list so the new default device shows as selected
                publish(loadBondedDevices(selected.terminalDevice.address))
            }
            .switchMap {
                // take(1) reads the current state once and then completes. The activation check
                // therefore uses the setup request stored at that moment and does not react to
                // later state changes.
                stateObservable.take(1).switchMap {
                    // For a param-update setup or a null request, no event is published and only
                    // Ignored is returned.
                    if (it.hipsUiSettingsRequest is HipsUiSettings.Request.Activation) {
                        publishEvent(
                            Event.OnActivateTerminalSelected(
                                ActivationBundle(
                                    hipsSettingsRequest = HipsSettingsRequest(null),
                                    deviceAddress = selected.terminalDevice.address,
                                )
                            )
                        )
                    }
                    Observable.just(Request.Ignored)
                }
            }
    }

    companion object {
        /**
         * This is the log tag the reducer uses for each incoming request.
         */
        private const val TAG = "HipsUiSettingsDialogScreenInteractor"
    }
}
