/*
 * Creates a ViewBinding of a given class by reflectively calling its static bind(View) method.
 */
package com.telsaria.taxi.mobile.driver.core.delegates

import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import java.lang.reflect.Method

import kotlin.LazyThreadSafetyMode

class FragmentViewBinder<T : ViewBinding>(private val viewBindingClass: Class<T>) {
    /**
     * Looked up once, on the first bind, without synchronization.
     */
    private val bindViewMethod: Method by lazy(LazyThreadSafetyMode.NONE) {
        viewBindingClass.getMethod("bind", View::class.java)
    }

    /**
     * The default view comes from requireView, which throws when the fragment has no view.
     */
    @Suppress("UNCHECKED_CAST")
    fun bind(fragment: Fragment, view: View = fragment.requireView()): T {
        // The receiver is null because bind is static.
        return bindViewMethod.invoke(null, view) as T
    }
}
