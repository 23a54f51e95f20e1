/*
 * Runs one contactless transaction on the reader through the given MpiClient and turns its outcome
 * into a ContactlessResult. A raised abort flag or a reader error becomes a Failure rather than an
 * exception. The abort flag is read only after startContactlessTransaction returns, so a flag set
 * while the call runs still cancels the result. On success, a card status request is sent before
 * the Success is returned.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import com.obdatra.sdk.android.terminal.miura.MpiClient
import com.obdatra.sdk.android.terminal.miura.Result
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType
import com.obdatra.sdk.android.terminal.miura.enums.TransactionResponse
import com.obdatra.sdk.android.terminal.miura.enums.TransactionType
import com.obdatra.sdk.core.internal.model.PaymentBundle
import java.util.concurrent.atomic.AtomicBoolean

internal object MiuraContactlessTransaction {
    fun tryContactlessTransaction(
        deviceInterface: InterfaceType,
        transactionType: TransactionType,
        paymentBundle: PaymentBundle,
        abortAttempted: AtomicBoolean,
        mpiClient: MpiClient

    ): ContactlessResult {
        return try {
            // Amounts pass straight from the bundle; the currency goes as its numeric ISO code
            // parsed to Int, and the test-mode flag comes from the payment request.
            val result = mpiClient.startContactlessTransaction(
                deviceInterface,
                transactionType,
                paymentBundle.netAmount,
                paymentBundle.tipAmount,
                paymentBundle.cashbackAmount,
                paymentBundle.currency.iso_numeric.toInt(),
                null,
                paymentBundle.hipsPaymentRequest.isTestMode
            )

            // Abort requested while the transaction was running
            if (abortAttempted.get()) {
                // Checked before the result's own error, so an aborted run reports USER_CANCELLED
                // even if the reader also returned an error.
                throw EmvTransactionException(TransactionResponse.USER_CANCELLED)
            }
            // Error during processing
            if (result.isError()) {
                // The reader's error value is carried on as the failure's TransactionResponse.
                throw EmvTransactionException(result.asError().error as TransactionResponse)
            }

            // Sent only on the success path, with every flag false, before Success is built.
            mpiClient.cardStatus(InterfaceType.MPI, false, false, false, false, false)
            return ContactlessResult.Success(result.asSuccess())
        } catch (exception: EmvTransactionException) {
            // Only EmvTransactionException is caught here; its response is wrapped as Result.Error
            // for the caller.
            ContactlessResult.Failure(Result.Error((exception.errorResponse)))
        }
    }
}
