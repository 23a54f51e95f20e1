/*
 * Adapts the terminal activation flow to the Activity Result API. createIntent starts
 * HipsUiMainActivity with the caller's request and a navigation route extra, and parseResult turns
 * the activity's reply back into a HipsUiActivateTerminalContractResult. Both methods must use the
 * same string keys as HipsUiMainActivity, so renaming a key on either side breaks the round trip.
 * Any outcome other than an OK result carrying a success or failure payload is reported as
 * Cancelled.
 */
package com.obdatra.sdk.hips.ui.internal.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import com.obdatra.sdk.core.internal.result.HipsUiActivation
import com.obdatra.sdk.hips.common.model.HipsResult
import com.obdatra.sdk.hips.ui.internal.HipsUiMainActivity
import com.obdatra.sdk.hips.ui.internal.model.HipsUiActivateTerminalContractResult
import com.obdatra.sdk.hips.ui.internal.model.HipsUiActivateTerminalLauncherInput

internal class HipsUiActivateTerminalContract : ActivityResultContract<HipsUiActivateTerminalLauncherInput, HipsUiActivateTerminalContractResult>() {

    override fun createIntent(
        context: Context,
        input: HipsUiActivateTerminalLauncherInput,
    ) = Intent(context, HipsUiMainActivity::class.java).apply {
        // The update terminal contract sends this same route value 5005, so the two launches
        // differ only by the request extra.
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
            // A missing intent or extra gives null, which falls to the else branch. A Failed
            // payload maps the exception's decline reason, and a null message or context becomes
            // "undefined" or -1.
            when (val result = intent?.getSerializableExtra("com.obdatra.sdk.hips.ui.internal:result")) {
                is HipsUiActivation.Result.Success ->
                    HipsUiActivateTerminalContractResult.Success(
                        HipsResult.Activation(result.hipsActivationResult),
                    )

                is HipsUiActivation.Result.Failed ->
                    HipsUiActivateTerminalContractResult.Error(
                        code = result.hipsException.hipsDeclineErrorCode.reason,
                        message = result.hipsException.errorMessage
                            ?: "undefined",
                        context = result.hipsException.internalContext
                            ?: -1,
                    )

                else -> {
                    HipsUiActivateTerminalContractResult.Cancelled
                }
            }
        } else {
            HipsUiActivateTerminalContractResult.Cancelled
        }
}
