/*
 * Connects the settings dialog screen to its interactor: the base class receives the interactor's
 * subscription, and the fragment's request streams are forwarded to publish. Interactor state is
 * exposed as LiveData. Interactor events are delivered once each on the UI scheduler through a
 * SingleLiveEvent.
 */
package com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.hips.ui.internal.base.BaseViewModel
import com.obdatra.sdk.hips.ui.internal.base.SingleLiveEvent
import com.obdatra.sdk.hips.ui.internal.ext.toSingleLiveData
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable

internal class HipsUiSettingsDialogScreenViewModel(
    private val interactor: HipsUiSettingsDialogScreenInteractor,
    schedulerProvider: SchedulerProvider
) : BaseViewModel(
    interactor.subscribe()
) {

    /**
     * distinctUntilChanged drops a state equal to the previous one, and LATEST keeps only the
     * newest state when the observer falls behind. The publisher is subscribed only while the
     * LiveData has active observers.
     */
    private val stateLiveData: LiveData<HipsUiSettingsDialogScreenInteractor.State> =
        LiveDataReactiveStreams.fromPublisher(
            interactor.stateObservable
                .distinctUntilChanged()
                .toFlowable(BackpressureStrategy.LATEST)
        )

    /**
     * The subscription is registered with the base class's disposable, so it ends together with
     * that disposable rather than with the fragment's view.
     */
    private val eventLiveData: SingleLiveEvent<HipsUiSettingsDialogScreenInteractor.Event> =
        interactor.singleEventObservable
            // Subscribed at once: Setup can publish its event synchronously (parameter update).
            .observeOn(schedulerProvider.ui())
            .toSingleLiveData(disposable)

    /**
     * Spreads the vararg so several request sources can be published in one call, as the toolbar
     * and button streams are.
     */
    fun addObserver(vararg eventObservable: Observable<HipsUiSettingsDialogScreenInteractor.Request>) {
        interactor.publish(*eventObservable)
    }

    val observeEvent: SingleLiveEvent<HipsUiSettingsDialogScreenInteractor.Event>
        get() = eventLiveData
    val observeState: LiveData<HipsUiSettingsDialogScreenInteractor.State>
        get() = stateLiveData
}
