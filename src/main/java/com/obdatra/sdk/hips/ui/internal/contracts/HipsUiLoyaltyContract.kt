/*
 * Bridges a loyalty card read to the Activity Result API. createIntent targets HipsUiMainActivity
 * with the request and route 4004 as extras, and parseResult maps the returned
 * HipsUiLoyaltyCardRead result to Success, Error or Cancelled. Only a MagSwipe result counts as
 * success, so any other read result type that arrives under the result key is treated as
 * Cancelled.
 */
package com.obdatra.sdk.hips.ui.internal.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import com.obdatra.sdk.core.internal.result.HipsUiLoyaltyCardRead
import com.obdatra.sdk.hips.common.model.HipsResult
import com.obdatra.sdk.hips.ui.internal.HipsUiMainActivity
import com.obdatra.sdk.hips.ui.internal.model.HipsUiLoyaltyCardReadContractResult
import com.obdatra.sdk.hips.ui.internal.model.HipsUiLoyaltyCardReadLauncherInput

internal class HipsUiLoyaltyContract : ActivityResultContract<HipsUiLoyaltyCardReadLauncherInput, HipsUiLoyaltyCardReadContractResult>() {

    override fun createIntent(
        context: Context,
        input: HipsUiLoyaltyCardReadLauncherInput,
    ) = Intent(context, HipsUiMainActivity::class.java).apply {
        // bundleOf throws IllegalArgumentException if the request's type is not one a Bundle can
        // hold.
        putExtras(
            bundleOf(
                "com.obdatra.sdk.hips.ui.internal:request" to input.request,
                // navigation route id for loyalty card reads
                "com.obdatra.sdk.hips.ui.internal:navigation" to 4004,
            ),
        )
    }

    override fun parseResult(resultCode: Int, intent: Intent?) =
        if (resultCode == Activity.RESULT_OK) {
            // Example: RESULT_OK with a Failed result whose exception has errorMessage null and
            // internalContext 7 yields Error(code = the decline reason, message = "undefined",
            // context = 7).
            when (val result = intent?.getSerializableExtra("com.obdatra.sdk.hips.ui.internal:result")) {
                is HipsUiLoyaltyCardRead.Result.MagSwipe ->
                    HipsUiLoyaltyCardReadContractResult.Success(
                        HipsResult.LoyaltyCardRead(result.hipsLoyaltyCardReadResult),
                    )

                is HipsUiLoyaltyCardRead.Result.Failed ->
                    HipsUiLoyaltyCardReadContractResult.Error(
                        code = result.hipsException.hipsDeclineErrorCode.reason,
                        message = result.hipsException.errorMessage
                            ?: "undefined",
                        context = result.hipsException.internalContext
                            ?: -1,
                    )

                else -> {
                    HipsUiLoyaltyCardReadContractResult.Cancelled
                }
            }
        } else {
            HipsUiLoyaltyCardReadContractResult.Cancelled
        }
}
