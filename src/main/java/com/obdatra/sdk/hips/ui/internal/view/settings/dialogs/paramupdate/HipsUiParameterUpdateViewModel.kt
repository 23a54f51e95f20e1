/*
 * Connects the parameter-update interactor to the UI: request streams from the view go into the
 * interactor, and its state and one-shot events come back out as LiveData. The superclass
 * constructor runs first and gets the result of interactor.subscribe(). After that, the property
 * initializers run in order. State becomes a deduplicated Flowable wrapped in LiveData. Events
 * pass through the scheduler extension into a SingleLiveEvent tied to the inherited disposable.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.paramupdate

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
internal class HipsUiParameterUpdateViewModel constructor(
    private val interactor: HipsUiParameterUpdateInteractor,
    schedulerProvider: SchedulerProvider
) : BaseViewModel(interactor.subscribe()) {

    /**
     * All given observables go to interactor.publish in a single call through the vararg spread.
     */
    fun addObserver(vararg eventObservable: Observable<HipsUiParameterUpdateInteractor.Request>) {
        interactor.publish(*eventObservable)
    }

    /**
     * fromPublisher subscribes only while the LiveData has an active observer.
     * distinctUntilChanged turns A, A, B into A, B, and LATEST keeps only the newest state when
     * the observer lags.
     */
    private val state: LiveData<HipsUiParameterUpdateInteractor.State> = LiveDataReactiveStreams.fromPublisher(
        interactor.stateObservable
            .distinctUntilChanged()
            .toFlowable(BackpressureStrategy.LATEST)
    )

    /**
     * This uses the inherited disposable, which the superclass constructor has already set up
     * before this initializer runs.
     */
    private val event: SingleLiveEvent<HipsUiParameterUpdateInteractor.Event> = interactor.singleEventObservable
        .performOnBackOutOnMain(schedulerProvider)
        .toSingleLiveData(disposable)

    val observeState: LiveData<HipsUiParameterUpdateInteractor.State>
        get() = state

    val observeEvent: SingleLiveEvent<HipsUiParameterUpdateInteractor.Event>
        get() = event
}
