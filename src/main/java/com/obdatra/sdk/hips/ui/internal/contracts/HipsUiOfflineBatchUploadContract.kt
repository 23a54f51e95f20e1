/*
 * Bridges an offline batch upload to the Activity Result API through HipsUiMainActivity.
 * createIntent attaches the request and the route value, and parseResult reads the serializable
 * result the activity returns under the result key. A HipsUiOfflineBatch Success is wrapped in
 * HipsResult.OfflineBatch, a Failed becomes Error with fallbacks for missing fields, and anything
 * else is Cancelled.
 */
package com.obdatra.sdk.hips.ui.internal.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import com.obdatra.sdk.core.internal.result.HipsUiOfflineBatch
import com.obdatra.sdk.hips.common.model.HipsResult
import com.obdatra.sdk.hips.ui.internal.HipsUiMainActivity
import com.obdatra.sdk.hips.ui.internal.model.HipsUiOfflineBatchUploadContractResult
import com.obdatra.sdk.hips.ui.internal.model.HipsUiOfflineBatchUploadLauncherInput

internal class HipsUiOfflineBatchUploadContract : ActivityResultContract<HipsUiOfflineBatchUploadLauncherInput, HipsUiOfflineBatchUploadContractResult>() {

    override fun createIntent(
        context: Context,
        input: HipsUiOfflineBatchUploadLauncherInput,
    ) = Intent(context, HipsUiMainActivity::class.java).apply {
        // The route sent here equals the one the capture and refund contracts send, so the request
        // object is what sets this launch apart.
        putExtras(
            bundleOf(
                "com.obdatra.sdk.hips.ui.internal:request" to input.request,
                // navigation route id for transactions
                "com.obdatra.sdk.hips.ui.internal:navigation" to 3003,
            ),
        )
    }

    /**
     * A non-OK result code, such as the user backing out, returns Cancelled without reading the
     * intent at all.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) =
        if (resultCode == Activity.RESULT_OK) {
            when (val result = intent?.getSerializableExtra("com.obdatra.sdk.hips.ui.internal:result")) {
                is HipsUiOfflineBatch.Result.Success ->
                    HipsUiOfflineBatchUploadContractResult.Success(
                        HipsResult.OfflineBatch(result.hipsOfflineBatchResult),
                    )

                is HipsUiOfflineBatch.Result.Failed ->
                    HipsUiOfflineBatchUploadContractResult.Error(
                        code = result.hipsException.hipsDeclineErrorCode.reason,
                        message = result.hipsException.errorMessage
                            ?: "undefined",
                        context = result.hipsException.internalContext
                            ?: -1,
                    )

                else -> {
                    HipsUiOfflineBatchUploadContractResult.Cancelled
                }
            }
        } else {
            HipsUiOfflineBatchUploadContractResult.Cancelled
        }
}
