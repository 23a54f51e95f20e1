/*
 * Bridges the gateway SDK's callbacks to a suspended coroutine. It resumes with the returned map
 * on success, or logs the error and then resumes by throwing it.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.mastercard.gateway.android.sdk.GatewayCallback
import com.mastercard.gateway.android.sdk.GatewayMap

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A Continuation may be resumed only once, so each instance should serve a single gateway request.
 */
class UpdateSessionCallback(private val continuation : Continuation<GatewayMap>) : GatewayCallback {
    override fun onError(throwable: Throwable) {
        Logger.e(throwable)
        continuation.resumeWithException(throwable)
    }

    override fun onSuccess(response: GatewayMap) {
        continuation.resume(response)
    }

}
