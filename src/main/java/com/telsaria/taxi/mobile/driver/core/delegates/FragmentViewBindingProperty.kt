/*
 * Read-only property delegate that caches a fragment's view binding for the life of its view: the
 * first read binds and observes the view lifecycle, and later reads return the cache until that
 * lifecycle reaches destroy, when the observer clears it.
 */
package com.telsaria.taxi.mobile.driver.core.delegates

import android.os.Handler
import android.os.Looper

import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingProperty<T : ViewBinding>(
    private val bindFun: (Fragment) -> T
) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null
    private var fr: Fragment? = null

    private val clearOnDestroyObserver = ClearOnDestroyLifecycleObserver()

    @MainThread
    private fun clear() {
        // The binding is dropped in a posted message, so reads during the rest of the current
        // onDestroy dispatch still get the old binding.
        mainHandler.post {
            binding = null
        }
        fr?.viewLifecycleOwner?.lifecycle?.removeObserver(clearOnDestroyObserver)
        fr = null
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {

        binding?.let { return it }

        val lifecycle = thisRef.viewLifecycleOwner.lifecycle
        // Once the view is already destroyed, a fresh binding is returned but is neither cached
        // nor observed.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return bindFun(thisRef)
        }

        fr = thisRef
        lifecycle.addObserver(clearOnDestroyObserver)

        return bindFun(thisRef).also { this.binding = it }
    }

    private companion object {
        val mainHandler = Handler(Looper.getMainLooper())
    }

    inner class ClearOnDestroyLifecycleObserver : DefaultLifecycleObserver {
        @MainThread
        override fun onDestroy(owner: LifecycleOwner) {
            clear()
        }
    }
}
