/*
 * Wraps a flow so collectors see each value beside its predecessor. Each collection starts fresh,
 * since the state lives inside the flow block.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits each upstream value paired with the one before it, as (old, new); the first value only
 * becomes the old half of the next pair.
 */
class OldNewFlow<T>(upstream: Flow<T>) : Flow<Pair<T, T>> by flow({
    /**
     * Kept apart from old so that a null T can still serve as an old value.
     */
    var hasOld = false
    var old: T? = null
    upstream.collect { new ->
        @Suppress("UNCHECKED_CAST")
        if (hasOld) emit((old as T) to new)
        old = new
        hasOld = true
    }
})
