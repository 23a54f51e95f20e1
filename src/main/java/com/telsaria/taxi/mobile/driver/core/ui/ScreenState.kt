/*
 * Models screen states as subclasses: Empty and Loading singletons, Success carrying typed data,
 * and Error carrying a code and message. toString prints only the subclass name, such as
 * "ScreenState.Success".
 */
package com.telsaria.taxi.mobile.driver.core.ui

import retrofit2.HttpException

open class ScreenState {
    object Empty : ScreenState()
    object Loading : ScreenState()
    class Success<T>(val data: T) : ScreenState()
    class Error(
        val code: Int = 0,
        val msg: String? = null,
        val msgResId: Int? = null
    ) : ScreenState() {
        /**
         * A code of -1 comes from unrecognized(), while exception() gives the HTTP status or 0.
         */
        val isNetworkError = code == -1

        companion object {
            fun exception(e: Throwable) =
                Error(
                    code = if (e is HttpException) e.code() else 0,
                    msg = e.localizedMessage ?: e.message
                )

            fun unrecognized() = Error(code = -1)
        }
    }

    override fun toString(): String {
        return "ScreenState.${javaClass.simpleName}"
    }
}
