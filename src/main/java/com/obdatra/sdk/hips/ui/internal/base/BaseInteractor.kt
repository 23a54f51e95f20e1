/*
 * Keeps a screen's state by folding each request from the inherited request stream into the
 * previous state with the reducer, and publishes every resulting state on a stream that replays
 * the latest one.
 */
package com.obdatra.sdk.hips.ui.internal.base

import androidx.annotation.RestrictTo
import com.obdatra.sdk.hips.ui.internal.reducer.StateModel
import com.obdatra.sdk.hips.ui.internal.reducer.StateReducer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
open class BaseInteractor<S : Any, R : Any, E : Any>(
    initialState: S,
    reducer: StateReducer<S, R>
) : StateModel<R, E>() {

    private val subject: BehaviorSubject<S> = BehaviorSubject.create()
    private val stateSubject: BehaviorSubject<S> = subject

    val stateObservable: Observable<S> get() = stateSubject

    /**
     * Subscribing here emits initialState at once, so stateObservable holds a state before any
     * request arrives.
     */
    init {
        requestObservable
            .scan(
                initialState,
                reducer
            )
            .subscribe(stateSubject)
    }
}
