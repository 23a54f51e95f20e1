/*
 * Declares the Retrofit payment endpoints: card payment and saving, transaction completion,
 * balance and saved-card loading, card deletion and starting a MasterCardSession. All calls are
 * suspend POSTs, and getBalance, loadCreditCards and startMasterCardSession send no body at all.
 * payCreditCard and saveCreditCard share the same header set, part fixed by annotation and part
 * supplied on each call.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CompleteCreditCardRequest
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardTransactionResponse
import com.telsaria.taxi.mobile.driver.network.pojo.payments.DeleteCreditCardRequest
import com.telsaria.taxi.mobile.driver.network.pojo.payments.DriverBalanceResponse
import com.telsaria.taxi.mobile.driver.network.pojo.payments.LoadCreditCardsResponse
import com.telsaria.taxi.mobile.driver.network.pojo.payments.MasterCardSession
import com.telsaria.taxi.mobile.driver.network.pojo.payments.PayCreditCardRequest
import com.telsaria.taxi.mobile.driver.network.pojo.payments.SaveCreditCardRequest
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface PaymentsApi {
    /**
     * Accept and the two Browser capability headers are constant. Language, screen height and
     * width in pixels, and the UTC offset in minutes come from the caller on each call and go out
     * as headers alongside the JSON body.
     */
    @Headers("Accept: */*", "BrowserColorDepth: 32", "BrowserJavaEnabled: true")
    @POST("payment/makePayment")
    suspend fun payCreditCard(
            @Header("BrowserLanguage") currentLanguage: String,
            @Header("BrowserScreenHeightPixels") screenHeight: Int,
            @Header("BrowserScreenWidthPixels") screenWidth: Int,
            @Header("BrowserUtcTimeDifferenceMinutes") timeZoneOffset: Int,
            @Body request: PayCreditCardRequest
    ): RestResponse<CreditCardTransactionResponse>

    @POST("payment/getBalance")
    suspend fun getBalance(): RestResponse<DriverBalanceResponse>

    /**
     * Returns the same CreditCardTransactionResponse type as payCreditCard and saveCreditCard, so
     * one handler can read all three results.
     */
    @POST("payment/completeTransaction")
    suspend fun completeCreditCard(@Body request: CompleteCreditCardRequest): RestResponse<CreditCardTransactionResponse>

    @POST("payment/loadCreditCards")
    suspend fun loadCreditCards(): RestResponse<LoadCreditCardsResponse>

    /**
     * Declared with a Unit payload, so a success carries no data beyond the wrapper.
     */
    @POST("payment/deleteCreditCard")
    suspend fun deleteCreditCard(@Body request: DeleteCreditCardRequest): RestResponse<Unit>

    /**
     * Takes the same header parameters as payCreditCard; only the path and the body type differ.
     */
    @Headers("Accept: */*", "BrowserColorDepth: 32", "BrowserJavaEnabled: true")
    @POST("payment/saveCreditCard")
    suspend fun saveCreditCard(
            @Header("BrowserLanguage") currentLanguage: String,
            @Header("BrowserScreenHeightPixels") screenHeight: Int,
            @Header("BrowserScreenWidthPixels") screenWidth: Int,
            @Header("BrowserUtcTimeDifferenceMinutes") timeZoneOffset: Int,
            @Body request: SaveCreditCardRequest
    ): RestResponse<CreditCardTransactionResponse>

    @POST("payment/master-card/session")
    suspend fun startMasterCardSession(): RestResponse<MasterCardSession>
}
