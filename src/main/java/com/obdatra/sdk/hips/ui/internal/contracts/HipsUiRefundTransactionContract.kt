/*
 * Connects the refund flow to the Activity Result API by launching HipsUiMainActivity and decoding
 * its reply into a HipsUiRefundTransactionContractResult. createIntent supplies the request and
 * route extras, and parseResult checks the result code before looking at the intent. Refunds come
 * back as HipsUiTransaction results, the same types the payment and capture contracts decode.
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
import com.obdatra.sdk.hips.ui.internal.model.HipsUiRefundTransactionContractResult
import com.obdatra.sdk.hips.ui.internal.model.HipsUiRefundTransactionLauncherInput

internal class HipsUiRefundTransactionContract : ActivityResultContract<HipsUiRefundTransactionLauncherInput, HipsUiRefundTransactionContractResult>() {

    override fun createIntent(
        context: Context,
        input: HipsUiRefundTransactionLauncherInput,
    ) = Intent(context, HipsUiMainActivity::class.java).apply {
        // Route 3003 is shared with capture and offline batch upload, so the request carried here
        // is the only extra that differs for a refund launch.
        putExtras(
            bundleOf(
                "com.obdatra.sdk.hips.ui.internal:request" to input.request,
                // navigation route id for transactions
                "com.obdatra.sdk.hips.ui.internal:navigation" to 3003,
            ),
        )
    }

    override fun parseResult(resultCode: Int, intent: Intent?) =
        if (resultCode == Activity.RESULT_OK) {
            // Example: RESULT_OK with a Transaction result yields
            // Transaction(HipsResult.Transaction(...)). RESULT_OK with no intent yields Cancelled,
            // the same as a non-OK code.
            when (val result = intent?.getSerializableExtra("com.obdatra.sdk.hips.ui.internal:result")) {
                is HipsUiTransaction.Result.Transaction ->
                    HipsUiRefundTransactionContractResult.Transaction(
                        HipsResult.Transaction(result.hipsTransactionResult),
                    )

                is HipsUiTransaction.Result.Failed ->
                    HipsUiRefundTransactionContractResult.Error(
                        code = result.hipsException.hipsDeclineErrorCode.reason,
                        message = result.hipsException.errorMessage
                            ?: "undefined",
                        context = result.hipsException.internalContext
                            ?: -1,
                    )

                else -> {
                    HipsUiRefundTransactionContractResult.Cancelled
                }
            }
        } else {
            HipsUiRefundTransactionContractResult.Cancelled
        }
}
