package com.obdatra.sdk.core.internal.result

/**
 * Covariant, so Failure, typed Nothing, fits any HipsApiResponse<T> without a cast.
 */
sealed class HipsApiResponse<out T> {
    /**
     * The result was successful, with [result] containing the data.
     */
    data class Success<out T>(val result : T) : HipsApiResponse<T>()

    /**
     * An error occurred when trying to obtain the result, described by [error].
     */
    data class Failure(val error : Throwable) : HipsApiResponse<Nothing>()
}
