/*
 * Loads the phone's bonded terminals and flags the one whose address matches the stored default
 * device. Selecting a device stores it as the new default and then publishes OnDeviceSelected. A
 * GetBondedDevices request first reads the default device, then reads the bonded devices and turns
 * them into a BondedDevicesReceived request. A DeviceSelected request stores the default and
 * yields Ignored. Both side-effect streams are merged and fed back in by subscribe. Only
 * BondedDevicesReceived changes the state, which holds the list shown by the adapter.
 */
package com.obdatra.sdk.hips.ui.internal.view.selectdevice

import androidx.annotation.RestrictTo
import com.obdatra.sdk.core.HipsCore
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.core.internal.result.DeviceStoreResult
import com.obdatra.sdk.hips.ui.internal.base.BaseInteractor
import com.obdatra.sdk.hips.ui.internal.reducer.StateReducer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class HipsUiSelectDeviceInteractor internal constructor(
        hipsCore: HipsCore
) : BaseInteractor<HipsUiSelectDeviceInteractor.State,
        HipsUiSelectDeviceInteractor.Request,
        HipsUiSelectDeviceInteractor.Event>(
        initialState = State(emptyList()),
        reducer = object : StateReducer<State, Request> {
            /**
             * All other requests leave the state untouched, including GetBondedDevicesFailed, so a
             * failed load keeps the previous list.
             */
            override fun apply(state: State, request: Request): State {
                return when (request) {
                    is Request.BondedDevicesReceived -> {

                        // Ready to display the list of paired devices !
                        state.copy(bondedDeviceList = request.bondedDeviceList)
                    }
                    else -> {
                        state
                    }
                }
            }
        }
) {


    private val allSideEffects: Observable<Request>

    data class State(val bondedDeviceList: List<HipsUiSelectDeviceListAdapter.SelectDeviceListModel>)

    sealed class Request {
        object Ignored : Request()

        object GetBondedDevices : Request()

        data class GetBondedDevicesFailed(val error: Throwable): Request()

        data class BondedDevicesReceived(val bondedDeviceList: List<HipsUiSelectDeviceListAdapter.SelectDeviceListModel>) : Request()

        data class DeviceSelected(val terminalDevice: TerminalDevice) : Request()
    }

    sealed class Event {
        object OnDeviceSelected : Event()
    }

    override fun subscribe(): Disposable = publish(allSideEffects)

    init {

        // switchMap drops a load still running when a new GetBondedDevices arrives. onErrorReturn
        // sits inside the inner stream, so a failure becomes GetBondedDevicesFailed and later
        // requests are still handled.
        val pairedDevices = requestObservable
                .ofType(Request.GetBondedDevices::class.java)
                .switchMap<Request> { request ->
                    loadDefaultDevice(hipsCore, request)
                            .switchMap<Request> { loadBondedDevices(hipsCore, it) }
                            .onErrorReturn(Companion::toGetBondedDevicesFailed)
                }

        // Each new DeviceSelected switches away from the previous store call.
        val defaultDevice = requestObservable
                .ofType(Request.DeviceSelected::class.java)
                .switchMap { setDefaultDevice(hipsCore, this, it) }

        // Store results are mapped to Ignored, which the reducer passes through unchanged, so
        // selecting a device only has the effect of its event.
        allSideEffects = Observable.mergeArray(
                pairedDevices,
                defaultDevice.map { Request.Ignored }
        )


    }

    companion object {

        private fun loadBondedDevices(
                hipsCore: HipsCore,
                result: DeviceStoreResult
        ): Observable<Request.BondedDevicesReceived> {

            // Only a DefaultDevice result gives an address that can match. Every other result kind
            // takes the else branch.
            val defaultDeviceAddress = when(result) {
                is DeviceStoreResult.DefaultDevice -> {
                    result.defaultTerminal.address
                }
                else -> {
                    ""
                }
            }
            return hipsCore.getBondedDevices().map { terminalDeviceList ->
                toBondedDevicesReceived(defaultDeviceAddress, terminalDeviceList)
            }
        }

        private fun loadDefaultDevice(
                hipsCore: HipsCore,
                devices: Request.GetBondedDevices
        ): Observable<DeviceStoreResult> {
            return hipsCore.getDefaultDevice()
        }

        /**
         * Order is kept and each terminal is flagged by an address match. For example, terminals A
         * at x and B at y with default y give [A false, B true]. Two terminals sharing the default
         * address are both flagged. An empty list yields an empty state list.
         */
        private fun toBondedDevicesReceived(defaultDeviceAddress: String, list: List<TerminalDevice>): Request.BondedDevicesReceived {
            val selectDeviceList = mutableListOf<HipsUiSelectDeviceListAdapter.SelectDeviceListModel>()
            list.forEach { terminal ->
                val selectDeviceModel =
                        HipsUiSelectDeviceListAdapter.SelectDeviceListModel(terminalDevice = terminal, isDefault = terminal.address == defaultDeviceAddress)
                selectDeviceList.add(selectDeviceModel)
            }
            return Request.BondedDevicesReceived(selectDeviceList.toList())
        }

        private fun toGetBondedDevicesFailed(error: Throwable): Request{
            return Request.GetBondedDevicesFailed(error)
        }

        private fun setDefaultDevice(
                hipsCore: HipsCore,
                interactor: HipsUiSelectDeviceInteractor,
                selected: Request.DeviceSelected): Observable<Unit> {
            // Every value emitted by the store call publishes one OnDeviceSelected event.
            return hipsCore.setDefaultDevice(selected.terminalDevice).doOnNext { unit: Unit ->
                interactor.publishDeviceSelected()
            }
        }

        fun HipsUiSelectDeviceInteractor.publishDeviceSelected() {
            publishEvent(Event.OnDeviceSelected)
        }
    }


}
