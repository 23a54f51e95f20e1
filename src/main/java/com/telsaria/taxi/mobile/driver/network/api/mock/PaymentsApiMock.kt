/*
 * Serves PaymentsApi from in-memory data by wrapping values in retrofit Response.success and
 * passing them through RestResponse.create. The card list is the only state: it starts with two
 * masked cards, deleteCreditCard shrinks it and loadCreditCards returns it. A delete followed by a
 * load on the same instance therefore shows the shorter list. The complete, pay and save card
 * transactions all report FAILED with both other fields null, and the balance is constant.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.db.data.CreditCard
import com.telsaria.taxi.mobile.driver.db.data.DriverBalance
import com.telsaria.taxi.mobile.driver.db.data.enums.CreditCardNumberType
import com.telsaria.taxi.mobile.driver.db.data.enums.CreditCardTransactionStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverBalanceStatus
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.PaymentsApi
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CompleteCreditCardRequest
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardTransaction
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardTransactionResponse
import com.telsaria.taxi.mobile.driver.network.pojo.payments.DeleteCreditCardRequest
import com.telsaria.taxi.mobile.driver.network.pojo.payments.DriverBalanceResponse
import com.telsaria.taxi.mobile.driver.network.pojo.payments.LoadCreditCardsResponse
import com.telsaria.taxi.mobile.driver.network.pojo.payments.MasterCardSession
import com.telsaria.taxi.mobile.driver.network.pojo.payments.PayCreditCardRequest
import com.telsaria.taxi.mobile.driver.network.pojo.payments.SaveCreditCardRequest

import java.math.BigDecimal
import java.util.UUID

import retrofit2.Response

class PaymentsApiMock : PaymentsApi {
    /**
     * Held as a read-only list that is replaced rather than changed in place. The ids are random
     * for each instance, so callers must read them from loadCreditCards before a delete can match
     * one.
     */
    private var cards = listOf(
        CreditCard(UUID.randomUUID(), "**** **** **** 1234", CreditCardNumberType.VISA.id),
        CreditCard(UUID.randomUUID(), "**** **** **** 5432", CreditCardNumberType.MAESTRO.id)
    )

    /**
     * The request is ignored, so a flow that needs a successful completion cannot get past this
     * step against this mock.
     */
    override suspend fun completeCreditCard(request: CompleteCreditCardRequest): RestResponse<CreditCardTransactionResponse> {
        return RestResponse.create(
            Response.success(
                CreditCardTransactionResponse(
                    CreditCardTransaction(
                        CreditCardTransactionStatus.FAILED,
                        null,
                        null
                    )
                )
            )
        )
    }

    /**
     * The success response is built first, and the card list is swapped inside also. An unknown id
     * leaves the list as it was but still returns success.
     */
    override suspend fun deleteCreditCard(request: DeleteCreditCardRequest): RestResponse<Unit> {
        return RestResponse.create(
            Response.success(Unit).also {
                // Keeps each card whose id differs, so every card with a matching id is removed.
                // For example, deleting the first seeded card's id leaves only the card ending
                // 5432.
                cards = cards.filter {
                    (it.id != request.id)
                }
            }
        )
    }

    /**
     * Constant balance of 13 with status PREDICTED. No call in this class changes it, so paying a
     * card never changes the reported amount.
     */
    override suspend fun getBalance(): RestResponse<DriverBalanceResponse> {
        return RestResponse.create(
            Response.success(
                DriverBalanceResponse(
                    DriverBalance(
                        BigDecimal("13"),
                        "Need payment",
                        DriverBalanceStatus.PREDICTED,
                        true
                    )
                )
            )
        )
    }

    /**
     * Returns whatever the list holds at call time, which includes deletions made earlier through
     * the same instance.
     */
    override suspend fun loadCreditCards(): RestResponse<LoadCreditCardsResponse> {
        return RestResponse.create(
            Response.success(
                LoadCreditCardsResponse(cards)
            )
        )
    }

    /**
     * The browser parameters and the request are all ignored, and the outcome is the same FAILED
     * transaction that completeCreditCard returns.
     */
    override suspend fun payCreditCard(
        browserLanguage: String,
        browserScreenHeightPixels: Int,
        browserScreenWidthPixels: Int,
        browserUtcTimeDifferenceMinutes: Int,
        request: PayCreditCardRequest
    ): RestResponse<CreditCardTransactionResponse> {
        return RestResponse.create(
            Response.success(
                CreditCardTransactionResponse(
                    CreditCardTransaction(
                        CreditCardTransactionStatus.FAILED,
                        null,
                        null
                    )
                )
            )
        )
    }

    /**
     * Nothing is added to cards, so a card sent here never shows up in a later loadCreditCards.
     */
    override suspend fun saveCreditCard(
        browserLanguage: String,
        browserScreenHeightPixels: Int,
        browserScreenWidthPixels: Int,
        browserUtcTimeDifferenceMinutes: Int,
        request: SaveCreditCardRequest
    ): RestResponse<CreditCardTransactionResponse> {
        return RestResponse.create(
            Response.success(
                CreditCardTransactionResponse(
                    CreditCardTransaction(
                        CreditCardTransactionStatus.FAILED,
                        null,
                        null
                    )
                )
            )
        )
    }

    /**
     * Builds the session from constants on every call and stores nothing, so no other method in
     * this class depends on it.
     */
    override suspend fun startMasterCardSession(): RestResponse<MasterCardSession> {
        return RestResponse.create(
            Response.success(
                MasterCardSession(
                    MasterCardSession.Session(
                        "", "", "", ""
                    )
                )
            )
        )
    }
}
