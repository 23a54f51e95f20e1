/*
 * Declares the network operations the terminal code needs: key injection, parameter update upload
 * and download, offline batch upload, terminal activation and its status check, and the EMV
 * payment steps of post, patch, refund, capture and reversal. Most methods take a
 * deviceAddressPath alongside the request and return a HipsApiResponse wrapper. activateTerminal
 * and downloadParamUpdates instead return the raw Retrofit Response, so their callers must read
 * status codes and bodies themselves. Methods marked with @Throws report transport failures as
 * IOException rather than inside the returned result, so callers must catch it as well as inspect
 * the response.
 */
package com.obdatra.sdk.core.internal.repo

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
import com.obdatra.sdk.core.internal.result.HipsApiResponse
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException

/**
 * Hips Api Data Source handling all requests Blocking.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface HipsDataSource {
    /**
     *  Used to inject keys
     **/
    @Throws(IOException::class)
    fun requestKeys(hipsInjectKeysRequestBody: HipsInjectKeysRequestBody, deviceAddressPath: String): HipsApiResponse<HipsInjectKeysResponse>


    /**
     *  Used to post param updates
     **/
    @Throws(IOException::class)
    fun postParamUpdates(hipsParamUpdateRequestBody: HipsParamUpdateRequestBody,  deviceAddressPath: String): HipsApiResponse<HipsParamUpdateResponse>


    /**
     * Uploads an Offline batch
     */
    @Throws(IOException::class)
    fun postBatchUpload(hipsOfflineBatchRequestBody: HipsOfflineBatchRequestBody, deviceAddressPath: String): HipsApiResponse<HipsOfflineBatchResponse>

    /**
     *  Activates the terminal
     **/
    fun activateTerminal(activateTerminalRequestBody: HipsActivateTerminalRequestBody, deviceAddressPath: String): Response<HipsActivationResponse>

    /**
     *  Download parameter updates from the given url
     **/
    @Throws(IOException::class)
    fun downloadParamUpdates(fileUrl: String): Response<ResponseBody>

    /**
     *  Online Payment
     *  @param idempotencyKey Key identifying this payment request
     **/
    @Throws(IOException::class)
    fun postEmvPayment(idempotencyKey: String, hipsEmvPaymentRequestBody: HipsEmvPaymentRequestBody, deviceAddressPath: String): HipsApiResponse<HipsEmvPaymentResponse>

    /**
     *  Updates an EMV payment
     **/
    @Throws(IOException::class)
    fun patchEmvPayment(hipsEmvPaymentRequestBody: HipsEmvPaymentRequestBody, deviceAddressPath: String): HipsApiResponse<HipsEmvPaymentResponse>

    /**
     * Refunds a payment
     */
    @Throws(IOException::class)
    fun refundEmvPayment(requestBody: HipsEmvUpdateRequestBody, deviceAddressPath: String): HipsApiResponse<HipsEmvPaymentResponse>

    /**
     * Captures a payment
     */
    @Throws(IOException::class)
    fun captureEmvPayment(requestBody: HipsEmvUpdateRequestBody, deviceAddressPath: String): HipsApiResponse<HipsEmvPaymentResponse>

    /**
     * Ability to Reverse a Payment
     */
    @Throws(IOException::class)
    fun reversalEmvPayment(requestBody: HipsEmvReversalRequestBody, deviceAddressPath: String): HipsApiResponse<HipsEmvPaymentResponse>

    /**
     * Checks activation status for an activationToken. Unlike activateTerminal, the result comes
     * back wrapped in HipsApiResponse, so the status check goes through the same response mapping
     * as the payment calls. In HipsRepository, deviceAddressPath is used only for that mapping and
     * is not sent as part of the request.
     */
    @Throws(IOException::class)
    fun checkActivationStatus(activationToken:String, deviceAddressPath: String): HipsApiResponse<HipsActivationCheckResponse>
}
