/*
 * Declares a store that saves a nullable string and loads a typed result, each optionally keyed by
 * a path.
 */
package com.obdatra.sdk.core.internal.terminal.device

import androidx.annotation.RestrictTo

/**
 * Interface for a simple store
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface Store<T> {
    fun save(value: String?, path: String? = null)
    fun load(path: String? = null): T
}
