/*
 * Bridges a terminal parameter update to the Activity Result API. createIntent launches
 * HipsUiMainActivity with the request and a route extra, and parseResult maps the returned
 * HipsUiParamsUpdate result. A ParamsUpdate result becomes Success wrapping
 * HipsResult.ParamsUpdate, Failed becomes Error, and any other reply is Cancelled.
 */
package com.obdatra.sdk.hips.ui.internal.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import com.obdatra.sdk.core.internal.result.HipsUiParamsUpdate
import com.obdatra.sdk.hips.common.model.HipsResult
import com.obdatra.sdk.hips.ui.internal.HipsUiMainActivity
import com.obdatra.sdk.hips.ui.internal.model.HipsUiUpdateTerminalContractResult
import com.obdatra.sdk.hips.ui.internal.model.HipsUiUpdateTerminalLauncherInput

internal class HipsUiUpdateTerminalContract : ActivityResultContract<HipsUiUpdateTerminalLauncherInput, HipsUiUpdateTerminalContractResult>() {

    override fun createIntent(
        context: Context,
        input: HipsUiUpdateTerminalLauncherInput,
    ) = Intent(context, HipsUiMainActivity::class.java).apply {
        // The route value 5005 equals the one the activate terminal contract sends, so both
        // launches reach HipsUiMainActivity with the same route and differ only in the request.
        putExtras(
            bundleOf(
                "com.obdatra.sdk.hips.ui.internal:request" to input.request,
                // navigation route id for terminal activation
                "com.obdatra.sdk.hips.ui.internal:navigation" to 5005,
            ),
        )
    }

    override fun parseResult(resultCode: Int, intent: Intent?) =
        if (resultCode == Activity.RESULT_OK) {
            // The Error fields come from the failure's HipsException: code is its decline code's
            // reason, and a null message or context is replaced by "undefined" or -1.
            when (val result = intent?.getSerializableExtra("com.obdatra.sdk.hips.ui.internal:result")) {
                is HipsUiParamsUpdate.Result.ParamsUpdate ->
                    HipsUiUpdateTerminalContractResult.Success(
                        HipsResult.ParamsUpdate(result.hipsParamsUpdateResult),
                    )

                is HipsUiParamsUpdate.Result.Failed ->
                    HipsUiUpdateTerminalContractResult.Error(
                        code = result.hipsException.hipsDeclineErrorCode.reason,
                        message = result.hipsException.errorMessage
                            ?: "undefined",
                        context = result.hipsException.internalContext
                            ?: -1,
                    )

                else -> {
                    HipsUiUpdateTerminalContractResult.Cancelled
                }
            }
        } else {
            HipsUiUpdateTerminalContractResult.Cancelled
        }
}
