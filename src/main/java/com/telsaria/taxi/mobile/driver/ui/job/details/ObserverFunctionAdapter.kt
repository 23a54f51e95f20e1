/*
 * Wraps a one-argument function so it can be registered as a LiveData Observer.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    /**
     * Two adapters wrapping the same function are equal, and hashCode matches, so a fresh wrapper
     * can find an existing one in sets or maps.
     */
    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    override fun hashCode() = getFunctionDelegate().hashCode()
    override fun onChanged(value: Any?) = function(value)
}
