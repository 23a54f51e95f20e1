/*
 * Extension helpers for RxJava and Retrofit: adding a disposable to a composite, filtering an
 * observable by class, passing only an observable's terminal events, and turning a Retrofit
 * response into a HipsApiResponse. Successful responses become Success, or a Failure when the body
 * is null. Error responses are parsed from their JSON error body into HipsNetworkError.
 */
package com.obdatra.sdk.core.internal.ext

import com.google.gson.Gson
import com.obdatra.sdk.core.internal.model.HipsNetworkError
import com.obdatra.sdk.core.internal.network.ResponseHelper
import com.obdatra.sdk.core.internal.result.HipsApiResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

internal fun Disposable.addTo(
    compositeDisposable: CompositeDisposable
) {
    compositeDisposable.add(this)
}

internal inline fun <reified T : Any> Observable<*>.ofType(): Observable<T> =
    this.ofType(T::class.java)

private fun alwaysFalse(@Suppress("UNUSED_PARAMETER") value: Any) = false

/**
 * The filter drops every item, so the map never runs and only completion or error reach
 * subscribers, retyped as Observable<T>.
 */
internal fun <T : Any> Observable<*>.ignoreOnNextValues(): Observable<T> =
    this
        .filter(::alwaysFalse)
        .map<T> { error("observable filter { false } allowed value through") }

internal fun <T> Response<T>.mapResponse(authResponseHelper: ResponseHelper): HipsApiResponse<T> {

    return if (this.isSuccessful) {
        body()?.let {
            HipsApiResponse.Success(it)
        } ?: HipsApiResponse.Failure(
            NullPointerException("Response from was null but response body type was declared as non-null")
        )
    } else {
        val exception = HttpException(this)
        val errorBody = exception.response()?.errorBody()
        try {
            // If Gson yields null here, the code assignment below throws, and the catch builds a
            // Failure from the status line and raw error body instead.
            val error = Gson().fromJson(errorBody?.charStream(), HipsNetworkError::class.java)


            // The HTTP status overrides any code parsed from the JSON, so the 401 check depends on
            // the response status alone.
            error.code = exception.code()

            if (error.code == 401) {
                authResponseHelper.save("")
            }

            HipsApiResponse.Failure(error)
        } catch (e: Exception) {
            val body = errorBody()
            HipsApiResponse.Failure(
                Throwable("${e.message}. Was ${code()} / ${message()} / ${body?.string()}")
            )
        }
    }
}
