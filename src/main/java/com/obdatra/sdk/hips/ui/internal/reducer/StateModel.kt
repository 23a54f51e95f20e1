/*
 * Routes requests and one-shot events through two PublishSubjects: callers push single values or
 * whole observables in, and observers read them from the exposed streams. A PublishSubject keeps
 * no replay, so an observer that subscribes late misses anything pushed before it.
 */
package com.obdatra.sdk.hips.ui.internal.reducer

import androidx.annotation.RestrictTo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
open class StateModel<R : Any, E : Any> {

    private val requestSubject = PublishSubject.create<R>()
    private val eventSubject = PublishSubject.create<E>()

    fun publish(request: R) {
        requestSubject.onNext(request)
    }

    fun publishEvent(event: E) {
        eventSubject.onNext(event)
    }

    fun publish(requestObservable: Observable<R>): Disposable {
        return requestObservable.subscribe { publish(it) }
    }

    /**
     * Subscribes each source through the single-observable overload and bundles the disposables,
     * so one dispose call stops every source.
     */
    fun publish(vararg requestObservable: Observable<R>): Disposable {
        return requestObservable.map { publish(it) }
            .let { CompositeDisposable(it) }
    }

    val requestObservable: Observable<R>
        get() = requestSubject

    val singleEventObservable: Observable<E>
        get() = eventSubject

    /**
     * The base version returns an empty CompositeDisposable, which subclasses can override.
     */
    open fun subscribe(): Disposable {
        return CompositeDisposable()
    }
}
