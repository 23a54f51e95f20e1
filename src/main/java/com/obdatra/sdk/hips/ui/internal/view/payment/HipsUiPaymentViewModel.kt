/*
 * Exposes the payment interactor to the UI. Its state stream becomes LiveData that skips repeated
 * states and keeps only the newest one under backpressure. Its one-shot events become a
 * SingleLiveEvent. Views feed request streams back in through addObserver.
 */
package com.obdatra.sdk.hips.ui.internal.view.payment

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
internal class HipsUiPaymentViewModel(
        private val interactor: HipsUiPaymentInteractor,
        schedulerProvider: SchedulerProvider
) : BaseViewModel(interactor.subscribe()) {

    /**
     * distinctUntilChanged lets through only states unequal to the previous one.
     * BackpressureStrategy.LATEST drops older states when the LiveData consumer lags, so a view
     * gets the current state rather than a backlog.
     */
    private val stateLiveData: LiveData<HipsUiPaymentInteractor.State> = LiveDataReactiveStreams.fromPublisher(
            interactor.stateObservable
                    .distinctUntilChanged()
                    .toFlowable(BackpressureStrategy.LATEST)
    )

    /**
     * Events are moved across the threads given by schedulerProvider, and the inherited disposable
     * is handed to toSingleLiveData together with this subscription.
     */
    private val eventLiveData = interactor.singleEventObservable
            .performOnBackOutOnMain(schedulerProvider)
            .toSingleLiveData(disposable)

    val observeState: LiveData<HipsUiPaymentInteractor.State>
        get() = stateLiveData

    /**
     * All given streams are passed on to interactor.publish as one vararg array.
     */
    fun addObserver(vararg eventObservable: Observable<HipsUiPaymentInteractor.Request>) {
        interactor.publish(*eventObservable)
    }

    val observeEvent: SingleLiveEvent<HipsUiPaymentInteractor.Event>
        get() = eventLiveData
}
