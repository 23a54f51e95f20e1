/*
 * Bridges Stripe's callback API to a coroutine: the suspended continuation resumes with the
 * PaymentMethod on success or throws the exception on error.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.stripe.android.ApiResultCallback
import com.stripe.android.model.PaymentMethod
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PaymentMethodResultCallback(
    private val continuation: Continuation<PaymentMethod>
) : ApiResultCallback<PaymentMethod> {
    override fun onError(e: Exception) {
        // Errors are logged here as well as rethrown to the suspended caller.
        Logger.e(e)
        continuation.resumeWithException(e)
    }

    override fun onSuccess(result: PaymentMethod) {
        continuation.resume(result)
    }
}
