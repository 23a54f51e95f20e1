/*
 * Backs the forget-device dialog, linking its request streams to the interactor and exposing state
 * and one-shot events as LiveData. Calling subscribe while the base class is constructed starts
 * the Setup and Confirm side effects before the dialog sends any request.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.forget_device

import androidx.annotation.RestrictTo
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.hips.ui.internal.base.BaseViewModel
import com.obdatra.sdk.hips.ui.internal.base.SingleLiveEvent
import com.obdatra.sdk.hips.ui.internal.ext.performOnBackOutOnMain
import com.obdatra.sdk.hips.ui.internal.ext.toSingleLiveData
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiForgetDeviceViewModel(
    private val interactor: HipsUiForgetDeviceInteractor,
    schedulerProvider: SchedulerProvider
) : BaseViewModel(interactor.subscribe()) {

    /**
     * Equal states are filtered out, and only the latest is kept while the observer cannot take
     * it.
     */
    val observeState: LiveData<HipsUiForgetDeviceInteractor.State> = LiveDataReactiveStreams.fromPublisher(
        interactor.stateObservable
            .distinctUntilChanged()
            .toFlowable(BackpressureStrategy.LATEST)
    )

    /**
     * DeviceRemoved arrives once, on the main thread, so the reload result is not set again after
     * rotation.
     */
    val observeEvent: SingleLiveEvent<HipsUiForgetDeviceInteractor.Event> = interactor.singleEventObservable
        .performOnBackOutOnMain(schedulerProvider)
        .toSingleLiveData(disposable)

    /**
     * The dialog passes its Setup request and confirm clicks; all are merged into the interactor's
     * stream.
     */
    fun addObserver(vararg eventObservable: Observable<HipsUiForgetDeviceInteractor.Request>) {
        interactor.publish(*eventObservable)
    }
}
