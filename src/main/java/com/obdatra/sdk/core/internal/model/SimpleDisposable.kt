/*
 * Base Disposable whose subclasses supply the cleanup step.
 */
package com.obdatra.sdk.core.internal.model

import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Disposable for a callback listener: dispose() runs onDispose once.
 */
abstract class SimpleDisposable : Disposable {
    private val disposed = AtomicBoolean(false)

    override fun isDisposed(): Boolean = disposed.get()

    override fun dispose() {
        // compareAndSet lets only the first of several, even concurrent, dispose() calls run
        // onDispose; later calls return at once.
        if (disposed.compareAndSet(false, true)) onDispose()
    }

    protected abstract fun onDispose()
}
