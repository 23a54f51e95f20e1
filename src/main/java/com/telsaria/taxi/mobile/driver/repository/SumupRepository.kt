/*
 * Fetches SumUp credentials and payment transactions over the api.SUMUP endpoint through
 * RestManager.execute, then turns each response into a ScreenState via parseResponse. Every method
 * maps a usable payload to Success and a missing one to Error, with a localized message.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.api.SumupApi
import com.telsaria.taxi.mobile.driver.network.pojo.sumup.SumupTokenRequest
import com.telsaria.taxi.mobile.driver.network.pojo.sumup.SumupTransactionsRequest
import java.util.UUID

class SumupRepository : BaseRepository() {

    /**
     * forceRefresh is passed straight into the token request; a response whose token is null
     * becomes an Error rather than a Success with a null value.
     */
    suspend fun getCredentials(forceRefresh: Boolean): ScreenState =
        RestManager.execute(api.SUMUP) {
            getToken(SumupTokenRequest(forceRefresh = forceRefresh))
        }.parseResponse { success ->
            if (success.data.token == null) {
                ScreenState.Error(
                    msg = getString(R.string.sumup_requestForCredentialsError)
                )
            } else {
                ScreenState.Success(success.data.token)
            }
        }

    /**
     * Calls getTestToken with no arguments and applies the same null-token check as
     * getCredentials.
     */
    suspend fun getTestCredentials(): ScreenState =
        RestManager.execute(api.SUMUP) {
            getTestToken()
        }.parseResponse { success ->
            if (success.data.token != null) {
                ScreenState.Success(success.data.token)
            } else {
                ScreenState.Error(
                    msg = getString(R.string.sumup_requestForTestCredentialsError)
                )
            }
        }

    suspend fun getTransactions(bookingId: UUID, transactionsCount: Int): ScreenState =
        RestManager.execute(api.SUMUP) {
            getPaymentTransactions(
                SumupTransactionsRequest(
                    count = transactionsCount,
                    jobId = bookingId
                )
            )
        }.parseResponse { success ->
            val transactions = success.data.transactions ?: listOf()
            val latestRequestId = transactions.lastOrNull()
            when {
                transactions.isEmpty() -> ScreenState.Success(transactions)
                // Reached only for a non-empty list whose last element is null; for example, [t1,
                // null] gives Error.
                latestRequestId == null -> ScreenState.Error(
                    msg = getString(R.string.sumup_requestTransactionsError)
                )
                else -> ScreenState.Success(transactions)
            }
        }
}
