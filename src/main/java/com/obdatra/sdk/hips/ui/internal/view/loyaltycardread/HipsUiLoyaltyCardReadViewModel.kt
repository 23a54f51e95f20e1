/*
 * Connects the loyalty card read fragment to its interactor. Request streams from the fragment go
 * straight to the interactor's publish. Interactor state comes back as LiveData that skips
 * repeated equal states, and one-shot events come back as a single-delivery LiveData.
 */
package com.obdatra.sdk.hips.ui.internal.view.loyaltycardread

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams

import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.hips.ui.internal.base.BaseViewModel
import com.obdatra.sdk.hips.ui.internal.base.SingleLiveEvent
import com.obdatra.sdk.hips.ui.internal.ext.performOnBackOutOnMain
import com.obdatra.sdk.hips.ui.internal.ext.toSingleLiveData

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable

internal class HipsUiLoyaltyCardReadViewModel(
    private val interactor: HipsUiLoyaltyCardReadInteractor,
    schedulerProvider: SchedulerProvider,
) : BaseViewModel(interactor.subscribe()) {

    /**
     * distinctUntilChanged drops a state equal to the one before it, and LATEST keeps only the
     * newest state when the observer falls behind.
     */
    val observeState: LiveData<HipsUiLoyaltyCardReadInteractor.State> =
        LiveDataReactiveStreams.fromPublisher(interactor.stateObservable.distinctUntilChanged().toFlowable(BackpressureStrategy.LATEST))
    /**
     * The event subscription is added to the view model's disposable, so clearing that disposable
     * ends delivery.
     */
    val observeEvent: SingleLiveEvent<HipsUiLoyaltyCardReadInteractor.Event> =
        interactor.singleEventObservable.performOnBackOutOnMain(schedulerProvider).toSingleLiveData(disposable)

    /**
     * Each stream passed in goes to the interactor unchanged.
     */
    fun addObserver(vararg eventObservable: Observable<HipsUiLoyaltyCardReadInteractor.Request>) {
        interactor.publish(*eventObservable)
    }
}
