/*
 * Runs a test payment of one unit through the shared SumUp flow. On creation it loads the driver
 * and then asks for a permission check. getCredentials fetches test credentials into sumupToken
 * and offers a ready-for-payment state, and runTransaction turns that token into payment data.
 * Failures send an error state whose action retries the failed step: credentials for token
 * problems, the transaction for payment problems.
 */
package com.telsaria.taxi.mobile.driver.ui.sumup

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.SumupPaymentData
import com.telsaria.taxi.mobile.driver.db.data.SumupToken
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.sumupRepository
import java.math.BigDecimal
import java.util.UUID

class TestSumupViewModel : BaseSumupViewModel() {

    /**
     * Set only by the init block; until it is set, runTransaction sends a null email and phone.
     */
    private var driver: Driver? = null

    init {
        // The driver lookup finishes before CheckPermissions is sent, so the later steps see the
        // profile if one exists.
        launch {
            driver = driverRepository.getDriver()
            sendState(State.CheckPermissions)
        }
    }

    /**
     * Shows a loading message first; a Success carrying a SumupToken stores it and offers the test
     * payment, and states other than Success or Error are forwarded unchanged.
     */
    override fun getCredentials(forceRefresh: Boolean) {
        sendState(State.Loading(getString(R.string.sumup_requestForTestCredentialsLoading)))
        launch {
            sumupRepository.getTestCredentials().let { state ->
                if (state is ScreenState.Success<*>) (state.data as? SumupToken)?.let {
                    sumupToken = it
                    sendState(
                        State.ReadyForPayment(
                            message = getString(
                                R.string.sumup_requestForTestCredentialsSuccess,
                                getString(R.string.sumup_actionButton_readyForTestTransactionTitle)
                            ),
                            actionButtonTitle = getString(R.string.sumup_actionButton_readyForTestTransactionTitle)
                        )
                    )
                }
                else if (state is ScreenState.Error) {
                    // The retry action re-runs this whole fetch, including the loading message.
                    sendState(
                        State.SumUpError(parseErrorState(state)) { getCredentials() }
                    )
                }
                else sendState(state)

            }
        }
    }

    override fun invalidToken() {
        sendState(State.SumUpError(
            message = getString(R.string.sumup_requestForTestCredentialsError),
            action = { getCredentials() }
        ))
    }

    override fun runTransaction() {
        // With no stored token there is nothing to pay with, so the error's action fetches
        // credentials instead of retrying the payment.
        val state = sumupToken?.let {
            // The amount is always one in the configured currency, and each run, including each
            // retry, gets a new random job id.
            val paymentData = SumupPaymentData(
                affiliateKey = it.affiliateKey,
                token = it.token,
                amount = BigDecimal.valueOf(1.0),
                currency = PreferencesManager.Common.Remote.Settings.currencyCode,
                jobId = UUID.randomUUID().toString(),
                transactionTitle = getString(R.string.sumup_testTransaction_title),
                transactionNumber = 0,
                email = driver?.profile?.email,
                phone = driver?.profile?.mobilePhone
            )
            State.StartPayment(paymentData)
        } ?: let {
            State.SumUpError(
                message = getString(R.string.sumup_requestForTestCredentialsError),
                action = { getCredentials() }
            )
        }
        sendState(state)
    }

    /**
     * Cancelling keeps the stored token, so the retry goes straight to runTransaction without
     * fetching credentials again.
     */
    override fun transactionCancelled() {
        sendState(State.SumUpError(
            message = getString(R.string.sumup_cancelledTestTransactionMessage),
            action = { runTransaction() }
        ))
    }

    /**
     * Uses the generic test-error text only when message is null.
     */
    override fun transactionError(message: String?) {
        sendState(State.SumUpError(
            message = message ?: getString(R.string.sumup_testTransaction_errorMsg),
            action = { runTransaction() }
        ))
    }
}
