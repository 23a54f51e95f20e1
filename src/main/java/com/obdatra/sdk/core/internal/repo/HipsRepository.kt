/*
 * Implements HipsDataSource by forwarding each request to the Retrofit HipsApi and running it with
 * execute(), so every call blocks the calling thread until the server answers or the transport
 * fails with IOException. For nine of the eleven methods, the raw Response is then passed to
 * mapResponse together with a new AuthResponseHelper built from the shared terminalTokenStore and
 * that call's deviceAddressPath, producing a HipsApiResponse. activateTerminal and
 * downloadParamUpdates skip that mapping and return the Retrofit Response unchanged. The
 * repository keeps no state beyond its two constructor dependencies and imposes no call order of
 * its own.
 */
package com.obdatra.sdk.core.internal.repo

import androidx.annotation.RestrictTo
import com.obdatra.sdk.core.internal.ext.mapResponse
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
import com.obdatra.sdk.core.internal.network.AuthResponseHelper
import com.obdatra.sdk.core.internal.network.api.HipsApi
import com.obdatra.sdk.core.internal.result.HipsApiResponse
import com.obdatra.sdk.core.internal.terminal.device.Store
import com.obdatra.sdk.core.internal.terminal.device.TerminalTokenStore
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException

/**
 * Hips Api Data Source handling all requests Blocking.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class HipsRepository(
    private val hipsApi: HipsApi,
    private val terminalTokenStore: Store<TerminalTokenStore.Load>) : HipsDataSource {

    /**
     * A new AuthResponseHelper is created on every call, so the mapping always sees this call's
     * deviceAddressPath rather than one left over from an earlier request.
     */
    @Throws(IOException::class)
    override fun requestKeys(hipsInjectKeysRequestBody: HipsInjectKeysRequestBody, deviceAddressPath: String): HipsApiResponse<HipsInjectKeysResponse> = hipsApi.requestKeys(hipsInjectKeysRequestBody).execute()
        .mapResponse(AuthResponseHelper(terminalTokenStore, deviceAddressPath))

    /**
     * If the server cannot be reached, execute() throws before mapResponse runs, so no
     * HipsApiResponse is produced for transport failures.
     */
    @Throws(IOException::class)
    override fun postParamUpdates(hipsParamUpdateRequestBody: HipsParamUpdateRequestBody,  deviceAddressPath: String): HipsApiResponse<HipsParamUpdateResponse> = hipsApi.postParamUpdates(hipsParamUpdateRequestBody).execute()
        .mapResponse(AuthResponseHelper(terminalTokenStore, deviceAddressPath))

    /**
     * postBatchUpload maps onto the API's postOfflineBatch call, and the batch body is sent
     * unchanged.
     */
    @Throws(IOException::class)
    override fun postBatchUpload(hipsOfflineBatchRequestBody: HipsOfflineBatchRequestBody, deviceAddressPath: String): HipsApiResponse<HipsOfflineBatchResponse> = hipsApi.postOfflineBatch(hipsOfflineBatchRequestBody).execute()
        .mapResponse(AuthResponseHelper(terminalTokenStore, deviceAddressPath))

    /**
     * Returns Retrofit's raw Response without calling mapResponse, so the caller must check
     * isSuccessful and read body() or errorBody() itself. No AuthResponseHelper is built on this
     * path.
     */
    override fun activateTerminal(activateTerminalRequestBody: HipsActivateTerminalRequestBody, deviceAddressPath: String): Response<HipsActivationResponse> = hipsApi.activateTerminal(activateTerminalRequestBody).execute()

    /**
     * fileUrl is passed to the API as given, and the raw Response<ResponseBody> is returned. The
     * caller owns the ResponseBody and must close it after reading, or the underlying OkHttp
     * connection stays held.
     */
    @Throws(IOException::class)
    override fun downloadParamUpdates(fileUrl: String): Response<ResponseBody> = hipsApi.downloadParamUpdates(fileUrl).execute()

    /**
     * idempotencyKey is passed to the API as its own argument, separate from the body, so a retry
     * with the same key keeps identifying the same payment request.
     */
    @Throws(IOException::class)
    override fun postEmvPayment(idempotencyKey: String, hipsEmvPaymentRequestBody: HipsEmvPaymentRequestBody, deviceAddressPath: String): HipsApiResponse<HipsEmvPaymentResponse> = hipsApi.postEmvPayment(idempotencyKey, hipsEmvPaymentRequestBody).execute()
        .mapResponse(AuthResponseHelper(terminalTokenStore, deviceAddressPath))

    /**
     * Reuses HipsEmvPaymentRequestBody rather than an update body, and passes no separate payment
     * id argument.
     */
    @Throws(IOException::class)
    override fun patchEmvPayment(hipsEmvPaymentRequestBody: HipsEmvPaymentRequestBody, deviceAddressPath: String): HipsApiResponse<HipsEmvPaymentResponse> = hipsApi.patchEmvPayment(hipsEmvPaymentRequestBody).execute()
        .mapResponse(AuthResponseHelper(terminalTokenStore, deviceAddressPath))

    /**
     * payment_id is read from the body and passed as a separate argument along with the full body,
     * so the id the API receives always matches the body's own payment_id.
     */
    @Throws(IOException::class)
    override fun refundEmvPayment(requestBody: HipsEmvUpdateRequestBody, deviceAddressPath: String): HipsApiResponse<HipsEmvPaymentResponse> =  hipsApi.refundEmvPayment(requestBody.payment_id, requestBody).execute()
        .mapResponse(AuthResponseHelper(terminalTokenStore, deviceAddressPath))

    /**
     * Follows the same shape as refundEmvPayment: the API receives requestBody.payment_id plus the
     * body, and the result maps to HipsEmvPaymentResponse.
     */
    @Throws(IOException::class)
    override fun captureEmvPayment(requestBody: HipsEmvUpdateRequestBody, deviceAddressPath: String): HipsApiResponse<HipsEmvPaymentResponse> = hipsApi.captureEmvPayment(requestBody.payment_id, requestBody).execute()
        .mapResponse(AuthResponseHelper(terminalTokenStore, deviceAddressPath))

    /**
     * Unlike refund and capture, the reversal sends only the body, with no id argument taken out
     * of it.
     */
    @Throws(IOException::class)
    override fun reversalEmvPayment(requestBody: HipsEmvReversalRequestBody, deviceAddressPath: String): HipsApiResponse<HipsEmvPaymentResponse> = hipsApi.reversalEmvPayment(requestBody).execute()
        .mapResponse(AuthResponseHelper(terminalTokenStore, deviceAddressPath))

    /**
     * activationToken is the only request input, and deviceAddressPath goes only to the
     * AuthResponseHelper used to map the answer.
     */
    @Throws(IOException::class)
    override fun checkActivationStatus(activationToken: String, deviceAddressPath: String): HipsApiResponse<HipsActivationCheckResponse> = hipsApi.checkActivation(activationToken).execute()
        .mapResponse(AuthResponseHelper(terminalTokenStore, deviceAddressPath))


}
