/*
 * Checks whether an inserted card can run an EMV chip transaction, then runs that transaction on a
 * Miura terminal through an MpiClient. canProcessEmvChip maps the card status to an EmvCardStatus.
 * tryChipTransaction shows a wait image and starts the transaction with amounts and settings from
 * the PaymentBundle. It turns a cancellation or a terminal error into a Failure. The shared
 * AtomicBoolean lets a caller flag an abort, which is read only after startTransaction returns.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import com.obdatra.sdk.android.terminal.miura.MpiClient
import com.obdatra.sdk.android.terminal.miura.Result
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType
import com.obdatra.sdk.android.terminal.miura.enums.TransactionResponse
import com.obdatra.sdk.android.terminal.miura.enums.TransactionType
import com.obdatra.sdk.android.terminal.miura.tlv.CardData
import com.obdatra.sdk.core.internal.model.PaymentBundle
import java.util.concurrent.atomic.AtomicBoolean

internal object MiuraChipTransaction {

    fun canProcessEmvChip(
        cardData: CardData,
    ) : EmvCardStatus {
        val isCardPresent = cardData.cardStatus.isCardPresent
        val isEmvCompatible = cardData.cardStatus.isEMVCompatible

        // Presence is tested before compatibility, so a missing card reports NoCardPresentError
        // even if the status also says it is not EMV compatible.
        if (!isCardPresent) {
            return EmvCardStatus.NoCardPresentError
        }

        if (!isEmvCompatible) {
            return EmvCardStatus.CardIncompatibleError
        }

        return EmvCardStatus.CardInsertedOk
    }

    /**
     * Runs the EMV chip transaction; a cancellation or terminal error is returned as a failure.
     */
    @Throws(InterruptedException::class)
    fun tryChipTransaction(
        deviceInterface: InterfaceType,
        transactionType: TransactionType,
        paymentBundle: PaymentBundle,

        abortAttempted: AtomicBoolean,
        mpiClient: MpiClient
    ) : EmvChipResult {

        mpiClient.displayImage(deviceInterface, "hips-wait.png")

        try {
            // The currency is passed as its ISO numeric code converted to Int, so a string such as
            // "978" becomes 978. The floor limit is passed as a hex string.
            val result = mpiClient.startTransaction(
                deviceInterface,
                transactionType,
                paymentBundle.netAmount,
                paymentBundle.tipAmount,
                paymentBundle.cashbackAmount,
                paymentBundle.currency.iso_numeric.toInt(),
                paymentBundle.terminalSettings.offlineFloorLimitHexString,
                paymentBundle.hipsPaymentRequest.isOfflinePayment,
                paymentBundle.hipsPaymentRequest.isTestMode
            )

            // The abort flag is checked after the terminal returns, so a requested abort yields
            // USER_CANCELLED even when the terminal reported success.
            if (abortAttempted.get()) {
                throw EmvTransactionException(TransactionResponse.USER_CANCELLED)
            }

            if (result.isError) {
                // The terminal error is taken as a TransactionResponse and thrown, so that errors
                // and cancellations share the catch below.
                throw EmvTransactionException(result.asError().error as TransactionResponse)
            }

            // Calls cardStatus on the MPI interface with every flag false before the success
            // result is returned.
            mpiClient.cardStatus(
                InterfaceType.MPI,
                false,
                false,
                false,
                false,
                false,
            )

            return EmvChipResult.Success(result.asSuccess())

        } catch (e: EmvTransactionException) {
            // Only EmvTransactionException becomes a Failure, with its response wrapped in
            // Result.Error. Other exceptions, including InterruptedException, propagate to the
            // caller.
            return EmvChipResult.Failure(Result.Error(e.emvTransactionResult))
        }
    }
}
