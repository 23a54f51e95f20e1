/*
 * Backs the activation dialog: the dialog's request streams go into the interactor, and its states
 * and one-shot events come back as LiveData. The interactor is subscribed during construction, so
 * its side effects run as soon as the view model is created.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation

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
internal class HipsUiActivationViewModel(
    private val interactor: HipsUiActivationInteractor,
    schedulerProvider: SchedulerProvider
) : BaseViewModel(interactor.subscribe()) {

    /**
     * Consecutive equal states are skipped; while the UI is inactive or slow, only the newest
     * state is kept.
     */
    val observeState: LiveData<HipsUiActivationInteractor.State> = LiveDataReactiveStreams.fromPublisher(
        interactor.stateObservable
            .distinctUntilChanged()
            .toFlowable(BackpressureStrategy.LATEST)
    )

    /**
     * One-shot events are delivered on the main thread a single time, so a dismissal or link
     * opening does not repeat after rotation.
     */
    val observeEvent: SingleLiveEvent<HipsUiActivationInteractor.Event> = interactor.singleEventObservable
        .performOnBackOutOnMain(schedulerProvider)
        .toSingleLiveData(disposable)

    /**
     * Merges the Setup request and the button click streams into the interactor's request stream.
     */
    fun addObserver(vararg eventObservable: Observable<HipsUiActivationInteractor.Request>) {
        interactor.publish(*eventObservable)
    }
}
