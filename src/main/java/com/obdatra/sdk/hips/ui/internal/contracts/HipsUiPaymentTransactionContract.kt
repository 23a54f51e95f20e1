/*
 * Wraps the payment flow as an ActivityResultContract that starts HipsUiMainActivity and converts
 * its reply. createIntent passes the request plus route 1001. parseResult accepts only RESULT_OK
 * with a HipsUiTransaction result: Transaction is wrapped in HipsResult.Transaction and Failed
 * becomes Error. It shares HipsUiTransaction with the capture and refund contracts, so all three
 * decode the same reply types into their own result classes.
 */
package com.obdatra.sdk.hips.ui.internal.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import com.obdatra.sdk.core.internal.result.HipsUiTransaction
import com.obdatra.sdk.hips.common.model.HipsResult
import com.obdatra.sdk.hips.ui.internal.HipsUiMainActivity
import com.obdatra.sdk.hips.ui.internal.model.HipsUiPaymentTransactionContractResult
import com.obdatra.sdk.hips.ui.internal.model.HipsUiPaymentTransactionLauncherInput

internal class HipsUiPaymentTransactionContract : ActivityResultContract<HipsUiPaymentTransactionLauncherInput, HipsUiPaymentTransactionContractResult>() {

    override fun createIntent(
        context: Context,
        input: HipsUiPaymentTransactionLauncherInput,
    ) = Intent(context, HipsUiMainActivity::class.java).apply {
        // putExtras merges this Bundle into the intent, replacing any existing extra with the same
        // key.
        putExtras(
            bundleOf(
                "com.obdatra.sdk.hips.ui.internal:request" to input.request,
                // navigation route id for payment transactions
                "com.obdatra.sdk.hips.ui.internal:navigation" to 1001,
            ),
        )
    }

    override fun parseResult(resultCode: Int, intent: Intent?) =
        if (resultCode == Activity.RESULT_OK) {
            // The safe call yields null when no intent comes back, and a null or unexpected type
            // lands in else, so a result written under a different key reads as Cancelled.
            when (val result = intent?.getSerializableExtra("com.obdatra.sdk.hips.ui.internal:result")) {
                is HipsUiTransaction.Result.Transaction ->
                    HipsUiPaymentTransactionContractResult.Transaction(
                        HipsResult.Transaction(result.hipsTransactionResult),
                    )

                is HipsUiTransaction.Result.Failed ->
                    HipsUiPaymentTransactionContractResult.Error(
                        code = result.hipsException.hipsDeclineErrorCode.reason,
                        message = result.hipsException.errorMessage
                            ?: "undefined",
                        context = result.hipsException.internalContext
                            ?: -1,
                    )

                else -> {
                    HipsUiPaymentTransactionContractResult.Cancelled
                }
            }
        } else {
            HipsUiPaymentTransactionContractResult.Cancelled
        }
}
