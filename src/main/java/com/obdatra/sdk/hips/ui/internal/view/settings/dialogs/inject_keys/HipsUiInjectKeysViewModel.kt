/*
 * Exposes the key injection interactor to a view. It subscribes the interactor's side effects
 * while being constructed, turns the state stream into LiveData and the single events into a
 * SingleLiveEvent, and forwards request streams from the view to the interactor.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.inject_keys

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
internal class HipsUiInjectKeysViewModel(
    private val interactor: HipsUiInjectKeysInteractor,
    schedulerProvider: SchedulerProvider
) : BaseViewModel(interactor.subscribe()) {

    /**
     * distinctUntilChanged uses the State data class equality, so a request the reducer leaves
     * unchanged, such as Setup or Ignored, does not notify observers again; LATEST keeps only the
     * newest state when the observer lags.
     */
    val observeState: LiveData<HipsUiInjectKeysInteractor.State> = LiveDataReactiveStreams.fromPublisher(
        interactor.stateObservable
            .distinctUntilChanged()
            .toFlowable(BackpressureStrategy.LATEST)
    )

    val observeEvent: SingleLiveEvent<HipsUiInjectKeysInteractor.Event> = interactor.singleEventObservable
        .performOnBackOutOnMain(schedulerProvider)
        .toSingleLiveData(disposable)

    /**
     * Adds vararg observers (intents from the view) to the interactor.
     */
    fun addObserver(vararg eventObservable: Observable<HipsUiInjectKeysInteractor.Request>) {
        // For example, addObserver(Observable.just(Request.Setup)) starts the default device
        // lookup and, from there, the injection flow.
        interactor.publish(*eventObservable)
    }

}
