/*
 * Rx helpers that run an Observable's upstream work on the provider's io scheduler and deliver
 * results on its ui scheduler. They also forward emissions into a SingleLiveEvent.
 */
package com.obdatra.sdk.hips.ui.internal.ext

import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP

import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.hips.ui.internal.base.SingleLiveEvent

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

@RestrictTo(LIBRARY_GROUP)
fun <T : Any> Observable<T>.performOnBackOutOnMain(schedulerProvider: SchedulerProvider): Observable<T> =
    subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())

@RestrictTo(LIBRARY_GROUP)
fun <T : Any> Observable<T>.toSingleLiveData(compositeDisposable: CompositeDisposable): SingleLiveEvent<T> {
    val dispatch = SingleLiveEvent<T>()
    // The passed CompositeDisposable owns this subscription, so clearing it stops further updates.
    compositeDisposable.add(subscribe { dispatch.value = it })
    return dispatch
}
