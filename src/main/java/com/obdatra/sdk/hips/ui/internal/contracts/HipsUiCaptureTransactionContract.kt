/*
 * Adapts transaction capture to the Activity Result API by launching HipsUiMainActivity and
 * decoding its reply. createIntent packs the request and a route number into extras, and
 * parseResult reads back a serializable result under the shared result key. Only RESULT_OK with a
 * HipsUiTransaction Transaction or Failed payload yields Transaction or Error; everything else
 * becomes Cancelled.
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
import com.obdatra.sdk.hips.ui.internal.model.HipsUiCaptureTransactionContractResult
import com.obdatra.sdk.hips.ui.internal.model.HipsUiCaptureTransactionLauncherInput

internal class HipsUiCaptureTransactionContract : ActivityResultContract<HipsUiCaptureTransactionLauncherInput, HipsUiCaptureTransactionContractResult>() {

    override fun createIntent(
        context: Context,
        input: HipsUiCaptureTransactionLauncherInput,
    ) = Intent(context, HipsUiMainActivity::class.java).apply {
        // Route 3003 is also sent by the refund and offline batch upload contracts, so
        // HipsUiMainActivity receives the same route for all three and only the request differs.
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
            // Failed is converted to Error by copying the decline code's reason. A missing message
            // is replaced by "undefined" and a missing context by -1, so message and context
            // always have a value.
            when (val result = intent?.getSerializableExtra("com.obdatra.sdk.hips.ui.internal:result")) {
                is HipsUiTransaction.Result.Transaction ->
                    HipsUiCaptureTransactionContractResult.Transaction(
                        HipsResult.Transaction(result.hipsTransactionResult),
                    )

                is HipsUiTransaction.Result.Failed ->
                    HipsUiCaptureTransactionContractResult.Error(
                        code = result.hipsException.hipsDeclineErrorCode.reason,
                        message = result.hipsException.errorMessage
                            ?: "undefined",
                        context = result.hipsException.internalContext
                            ?: -1,
                    )

                else -> {
                    HipsUiCaptureTransactionContractResult.Cancelled
                }
            }
        } else {
            HipsUiCaptureTransactionContractResult.Cancelled
        }
}
