/*
 * Declares a functional reducer that combines the current state with a request to produce the next
 * state, and may throw HipsException.
 */
package com.obdatra.sdk.hips.ui.internal.reducer

import androidx.annotation.RestrictTo
import com.obdatra.sdk.core.internal.model.HipsException
import io.reactivex.rxjava3.functions.BiFunction
import kotlin.Throws

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
fun interface StateReducer<S : Any, R : Any> : BiFunction<S, R, S> {

    @Throws(HipsException::class)
    override fun apply(state: S, request: R): S
}
