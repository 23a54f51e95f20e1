/*
 * Bridges the in-progress interactor to the fragment: requests go in through addObserver and come
 * out as LiveData of states and a single-event stream of events.
 */
package com.obdatra.sdk.hips.ui.internal.view.inprogress

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams

import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.hips.ui.internal.base.BaseViewModel
import com.obdatra.sdk.hips.ui.internal.base.SingleLiveEvent
import com.obdatra.sdk.hips.ui.internal.ext.performOnBackOutOnMain
import com.obdatra.sdk.hips.ui.internal.ext.toSingleLiveData

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable

/**
 * interactor.subscribe() runs once, during construction, and its result is passed to
 * BaseViewModel, so the interactor is active before any request is published.
 */
internal class HipsUiInProgressViewModel(
    private val interactor: HipsUiInProgressInteractor,
    schedulerProvider: SchedulerProvider
) : BaseViewModel(
    // Activate interactor
    interactor.subscribe()
) {

    /**
     * distinctUntilChanged drops a state equal to the previous one, and LATEST keeps only the
     * newest state when the observer falls behind; the publisher is subscribed while the LiveData
     * has active observers.
     */
    private val stateLiveData = interactor.stateObservable
        .distinctUntilChanged()
        .toFlowable(BackpressureStrategy.LATEST)
        .let(LiveDataReactiveStreams::fromPublisher)

    private val eventLiveData = interactor.singleEventObservable
        .performOnBackOutOnMain(schedulerProvider)
        .toSingleLiveData(disposable)

    // --------------------------------------------------------------------------------------------
    // publish BRIDGE
    // --------------------------------------------------------------------------------------------

    fun addObserver(vararg eventObservable: Observable<HipsUiInProgressInteractor.Request>) {
        // Spreads the vararg so each observable is handed to publish as a separate argument.
        interactor.publish(*eventObservable)
    }

    // --------------------------------------------------------------------------------------------
    // subscribe BRIDGE
    // --------------------------------------------------------------------------------------------

    fun getObserveState(): LiveData<HipsUiInProgressInteractor.State> {
        return stateLiveData
    }

    fun getObserveEvent(): SingleLiveEvent<HipsUiInProgressInteractor.Event> {
        return eventLiveData
    }
}
