/*
 * Wraps a Kotlin function as a LiveData Observer whose equality and hash follow the wrapped
 * function. It exposes that function through FunctionAdapter, so equals can also match another
 * FunctionAdapter observer.
 */
package com.telsaria.taxi.mobile.driver.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    // адаптеры равны, если оборачивают одну и ту же функцию
    override fun equals(other: Any?): Boolean {
        // Two adapters around the same function compare equal, so removing an observer with a new
        // adapter still finds the registered one.
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Every change is passed straight to the function, with no filtering.
     */
    override fun onChanged(data: Any?) {
        function.invoke(data)
    }

    /**
     * Hash comes from the wrapped function to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
