package com.obdatra.sdk.hips.ui.internal.base

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.fullstory.FS
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData class that can be used for view events that must be consumed once.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * True only between a setValue and its first delivery, which marks the value as consumed.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        // Only a warning: every observer is still registered, but the first one to see a pending
        // value clears the flag, so the others skip it.
        if (hasActiveObservers()) {
            FS.log_w(Tag, "Multiple observers registered but only one will be notified of changes.")
        }

        // Forward the value only if it has not been consumed yet
        super.observe(
            owner,
            Observer { t ->
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t)
                }
            }
        )
    }

    /**
     * Marks the value as pending before dispatch so that the wrapping observer forwards it exactly
     * once.
     */
    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Emits a null value.
     */
    @MainThread
    fun call() {
        // Goes through setValue, so even a null emission is marked pending and delivered once.
        value = null
    }

    companion object {
        private const val Tag = "SingleLiveEvent"
    }
}
