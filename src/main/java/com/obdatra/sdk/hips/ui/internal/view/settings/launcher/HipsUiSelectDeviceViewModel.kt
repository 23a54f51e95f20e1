/*
 * Connects the select-device interactor to the fragment. addObserver forwards request streams such
 * as GetBondedDevices or DeviceSelected into interactor.publish. Outgoing state is deduplicated
 * and exposed as LiveData, and events are passed through the scheduler extension into a
 * SingleLiveEvent. The superclass constructor receives interactor.subscribe() before the state and
 * event fields are initialized.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.launcher

import androidx.annotation.RestrictTo
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.hips.ui.internal.base.BaseViewModel
import com.obdatra.sdk.hips.ui.internal.base.SingleLiveEvent
import com.obdatra.sdk.hips.ui.internal.ext.performOnBackOutOnMain
import com.obdatra.sdk.hips.ui.internal.ext.toSingleLiveData
import com.obdatra.sdk.hips.ui.internal.view.selectdevice.HipsUiSelectDeviceInteractor
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiSelectDeviceViewModel constructor(
    private val interactor: HipsUiSelectDeviceInteractor,
    schedulerProvider: SchedulerProvider
) : BaseViewModel(interactor.subscribe()) {

    /**
     * Several streams can be passed at once, and they are spread into one publish call.
     */
    fun addObserver(vararg eventObservable: Observable<HipsUiSelectDeviceInteractor.Request>) {
        interactor.publish(*eventObservable)
    }

    /**
     * Repeated equal states, such as an unchanged device list, are dropped. Under backpressure
     * only the newest state is kept, and fromPublisher subscribes only while an observer is
     * active.
     */
    private val state: LiveData<HipsUiSelectDeviceInteractor.State> = LiveDataReactiveStreams.fromPublisher(
        interactor.stateObservable
            .distinctUntilChanged()
            .toFlowable(BackpressureStrategy.LATEST)
    )

    /**
     * This depends on the inherited disposable, which is already initialized when this property
     * initializer runs.
     */
    private val event: SingleLiveEvent<HipsUiSelectDeviceInteractor.Event> = interactor.singleEventObservable
        .performOnBackOutOnMain(schedulerProvider)
        .toSingleLiveData(disposable)

    val observeState: LiveData<HipsUiSelectDeviceInteractor.State>
        get() = state

    val observeEvent: SingleLiveEvent<HipsUiSelectDeviceInteractor.Event>
        get() = event
}
