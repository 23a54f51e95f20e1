/*
 * Runs the card-payment flow for one booking through SumUp. It fetches a token, reads the
 * booking's existing transactions, and then offers a new payment, reports the booking as paid, or
 * shows an error with a retry. Every result is sent as a state through sendState, starting with a
 * permission check. getCredentials stores the token and then calls checkPayment, which refills the
 * transaction cache. runTransaction reads both the token and the cache size, so it depends on
 * those steps having run first.
 */
package com.telsaria.taxi.mobile.driver.ui.sumup

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.isZeroOrNull
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.db.data.SumupPaymentData
import com.telsaria.taxi.mobile.driver.db.data.SumupToken
import com.telsaria.taxi.mobile.driver.network.pojo.sumup.SumupTransaction
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.sumupRepository
import java.math.BigDecimal
import java.util.UUID

class SumupViewModel(private val bookingId: UUID) : BaseSumupViewModel() {

    /**
     * Copy of the booking's transactions from the last checkPayment. Its size becomes the
     * transactionNumber of the next payment.
     */
    private val transactions: ArrayList<SumupTransaction> = arrayListOf()

    init {
        // The permission check is the first state sent, before any credentials are requested.
        sendState(State.CheckPermissions)
    }

    override fun getCredentials(forceRefresh: Boolean) {
        sendState(State.Loading(getString(R.string.sumup_requestForCredentialsMessage)))
        launch {
            // A successful result whose data is not a SumupToken sends nothing further, so the
            // Loading state stays on screen.
            when (val result = sumupRepository.getCredentials(forceRefresh)) {
                is ScreenState.Success<*> -> {
                    (result.data as? SumupToken)?.let {
                        this@SumupViewModel.sumupToken = it
                        checkPayment()
                    }
                }

                is ScreenState.Error -> {
                    val error = parseErrorState(result)
                    // The retry calls getCredentials without arguments. Unlike invalidToken, it
                    // does not pass true for forceRefresh.
                    sendState(State.SumUpError(error) { getCredentials() })
                }

                else -> sendState(result)
            }
        }
    }

    override fun invalidToken() {
        // The stored token was rejected, so the retry passes true to force the repository to
        // refresh it.
        sendState(State.SumUpError(getString(R.string.sumup_requestForCredentialsError)) {
            getCredentials(true)
        })
    }

    override fun runTransaction() {
        val credentials = sumupToken
        // The token and the count are captured before launching, so the coroutine uses them as
        // they were at call time. For example, with two cached transactions the new payment gets
        // transactionNumber 2.
        val offset = transactions.size
        launch {
            // A missing booking or price ends the coroutine without sending any state, so the
            // current screen stays as it is.
            val booking = bookingRepository.getJob(bookingId) ?: return@launch
            val price = booking.price ?: return@launch
            sendState(
                if (credentials == null) {
                    val error = getString(R.string.sumup_requestForCredentialsError)
                    State.SumUpError(error) { getCredentials() }
                } else {
                    // Passenger e-mail and phone are sent only when this setting is on. Otherwise
                    // both are null.
                    val (email, phoneNumber) = if (PreferencesManager.AppSettings.Sumup.sumupSharePassengerCredentials) {
                        takePassengersCredentials(booking.passengers)
                    } else {
                        Pair(null, null)
                    }

                    State.StartPayment(
                        SumupPaymentData(
                            affiliateKey = credentials.affiliateKey,
                            token = credentials.token,
                            amount = price.posPrice(),
                            currency = PreferencesManager.Common.Remote.Settings.currencyCode,
                            jobId = bookingId.toString(),
                            transactionTitle = getString(
                                R.string.sumup_transactionTitle,
                                booking.number
                            ),
                            transactionNumber = offset,
                            email = email,
                            phone = phoneNumber
                        )
                    )
                }
            )
        }
    }

    override fun transactionCancelled() {
        sendState(
            State.SumUpError(getString(R.string.sumup_cancelledTransactionMessage)) {
                // The retry starts the payment again directly, with no new credentials and no
                // fresh transaction check.
                runTransaction()
            }
        )
    }

    override fun transactionError(message: String?) {
        Logger.v("transaction failed with error $message")
        // A null message falls back to the generic error text. The retry restarts from
        // credentials, which leads back through checkPayment.
        val error = message ?: getString(R.string.sumup_transaction_errorMsg)
        sendState(
            State.SumUpError(error) {
                getCredentials()
            }
        )
    }

    fun checkPayment() {
        launch {
            val booking = bookingRepository.getJob(bookingId) ?: return@launch
            val price = booking.price ?: return@launch
            val totalPrice = price.posPrice()
            sendState(State.Loading(getString(R.string.sumup_requestTransactions_message)))
            // The result is handled in three ways: a success refreshes the cache, an error offers
            // a retry of this check, and any other state is forwarded as it is.
            when (val result = sumupRepository.getTransactions(bookingId, -1)) {
                is ScreenState.Success<*> -> {
                    (result.data as? List<SumupTransaction>)?.let { transactions ->
                        Logger.v("check payment, number of transactions: ${transactions.size}")
                        // Clearing before adding means the cache mirrors the latest server list
                        // instead of growing with each check.
                        this@SumupViewModel.transactions.clear()
                        this@SumupViewModel.transactions.addAll(transactions)
                        // Adds up the amounts of transactions whose status matches the success
                        // constant, ignoring case, starting from 0.00. For example, successful
                        // 12.50 and 7.50 plus a failed 20.00 give a paid total of 20.00.
                        val paid =
                            this@SumupViewModel.transactions.filter { transaction ->
                                transaction.status.equals(
                                    SUMUP_TRANSACTION_SUCCESS_STATUS,
                                    ignoreCase = true
                                )
                            }.map { transaction ->
                                transaction.amount.toBigDecimal()
                            }.fold(BigDecimal.valueOf(0.0).setScale(2)) { acc, curr ->
                                acc.plus(curr)
                            }

                        Logger.v("total price: $totalPrice, total paid: $paid")
                        // A signum of zero means nothing has been paid yet, so the driver is
                        // offered a new transaction.
                        if (paid.signum().isZeroOrNull()) {
                            val message = getString(
                                R.string.sumup_readyForTransactionMessage,
                                getString(R.string.sumup_actionButton_readyForTransactionTitle)
                            )
                            val buttonTitle =
                                getString(R.string.sumup_actionButton_readyForTransactionTitle)
                            sendState(State.ReadyForPayment(message, buttonTitle))
                        } else if (totalPrice.compareTo(paid) == 0) {
                            // compareTo ignores scale, so 20.0 matches 20.00. Any other paid
                            // amount, whether above or below the price, falls through to the error
                            // with a retry of this check.
                            sendState(State.PaymentComplete)
                        } else {
                            sendState(
                                State.SumUpError(
                                    getString(R.string.sumup_requestTransactionsError),
                                    this@SumupViewModel::checkPayment
                                )
                            )
                        }
                    }
                }

                is ScreenState.Error -> {
                    val error = parseErrorState(result)
                    sendState(State.SumUpError(error, this@SumupViewModel::checkPayment))
                }

                else -> sendState(result)
            }
        }
    }

    // Contact data of the first passenger that has an e-mail or a phone number
    private fun takePassengersCredentials(passengers: List<Passenger>): Pair<String?, String?> =
        passengers.firstOrNull { it.email != null || it.phoneNumber != null }?.let {
            Pair(it.email, it.phoneNumber)
        } ?: Pair(null, null)

    companion object {

        // Compared against each transaction's status without regard to case.
        private const val SUMUP_TRANSACTION_SUCCESS_STATUS = "SUCCESSFUL"
    }
}
