/*
 * Declares the Retrofit endpoints for EMV payments, reversals, offline advice batches and terminal
 * management, and each one returns a Call for the caller to execute. The No-Idempotency and
 * No-Authentication headers set here are markers that AuthenticationInterceptor reads. Without
 * them, that interceptor adds a random Idempotency-Key to each POST and PATCH and, once
 * credentials are set, a Basic Authorization header.
 */
package com.obdatra.sdk.core.internal.network.api

import androidx.annotation.RestrictTo

import com.obdatra.sdk.core.internal.model.HipsActivateTerminalRequestBody
import com.obdatra.sdk.core.internal.model.HipsActivationCheckResponse
import com.obdatra.sdk.core.internal.model.HipsActivationResponse
import com.obdatra.sdk.core.internal.model.HipsEmvPaymentRequestBody
import com.obdatra.sdk.core.internal.model.HipsEmvPaymentResponse
import com.obdatra.sdk.core.internal.model.HipsEmvReversalRequestBody
import com.obdatra.sdk.core.internal.model.HipsEmvUpdateRequestBody
import com.obdatra.sdk.core.internal.model.HipsInjectKeysRequestBody
import com.obdatra.sdk.core.internal.model.HipsInjectKeysResponse
import com.obdatra.sdk.core.internal.model.HipsOfflineBatchRequestBody
import com.obdatra.sdk.core.internal.model.HipsOfflineBatchResponse
import com.obdatra.sdk.core.internal.model.HipsParamUpdateRequestBody
import com.obdatra.sdk.core.internal.model.HipsParamUpdateResponse

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface HipsApi {

  /**
   * The caller supplies its own Idempotency-Key, and the No-Idempotency marker stops the
   * interceptor from replacing it with a random UUID, so repeated calls that pass the same key
   * keep it.
   */
  @POST("payments/emv")
  @Headers("No-Idempotency: true")
  fun postEmvPayment(
    @Header("Idempotency-Key") idempotencyKey: String,
    @Body hipsEmvPaymentRequestBody: HipsEmvPaymentRequestBody
  ): Call<HipsEmvPaymentResponse>

  @PATCH("payments/emv")
  fun patchEmvPayment(
    @Body hipsEmvPaymentRequestBody: HipsEmvPaymentRequestBody
  ): Call<HipsEmvPaymentResponse>

  @POST("payments/emv/reversal")
  fun reversalEmvPayment(
    @Body hipsEmvReversalRequestBody: HipsEmvReversalRequestBody
  ): Call<HipsEmvPaymentResponse>

  @POST("payments/emv/advice")
  fun postOfflineBatch(
    @Body hipsOfflineBatchRequestBody: HipsOfflineBatchRequestBody
  ): Call<HipsOfflineBatchResponse>

  /**
   * The id fills the {transactionId} path segment; capture and refund send the same update body
   * type to different paths.
   */
  @PATCH("payments/{transactionId}/emv/capture")
  fun captureEmvPayment(
    @Path("transactionId") id: String, @Body hipsEmvUpdateRequestBody: HipsEmvUpdateRequestBody
  ): Call<HipsEmvPaymentResponse>

  @PATCH("payments/{transactionId}/emv/refund")
  fun refundEmvPayment(
    @Path("transactionId") id: String, @Body hipsEmvUpdateRequestBody: HipsEmvUpdateRequestBody
  ): Call<HipsEmvPaymentResponse>

  /**
   * Authorization is supplied by the caller here, and the No-Authentication marker keeps the
   * interceptor from overwriting it with the configured credentials.
   */
  @GET("tms/activation/check")
  @Headers("No-Authentication: true")
  fun checkActivation(
    @Header("Authorization") token: String,
  ): Call<HipsActivationCheckResponse>

  /**
   * The marker keeps the interceptor's stored credentials off the activation request.
   */
  @POST("tms/activation")
  @Headers("No-Authentication: true")
  fun activateTerminal(
    @Body hipsActivateTerminalRequestBody: HipsActivateTerminalRequestBody
  ): Call<HipsActivationResponse>

  @POST("tms/inject")
  fun requestKeys(
    @Body hipsInjectKeysRequestBody: HipsInjectKeysRequestBody
  ): Call<HipsInjectKeysResponse>

  @POST("tms/parameters")
  fun postParamUpdates(
    @Body hipsParamUpdateRequestBody: HipsParamUpdateRequestBody
  ): Call<HipsParamUpdateResponse>

  @GET
  @Headers("No-Authentication: true")
  fun downloadParamUpdates(
    @Url fileUrl: String
  ): Call<ResponseBody>

}
