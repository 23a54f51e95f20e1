/*
 * Drives tip entry on the reader. askForTip shows the total and waits for an Enter or Cancel
 * keypress. calculateTip reads a number either as the tip itself or as a new total, and converts
 * it to cents. Rejected entries go to showInputError, which shows a message, pauses three seconds
 * and calls calculateTip again. The prompt therefore repeats until the input is accepted, the
 * entry is cancelled, or the display fails. A null mpiClient makes every display and keyboard call
 * count as failed.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import androidx.annotation.RestrictTo
import com.obdatra.sdk.android.terminal.miura.MpiClient
import com.obdatra.sdk.android.terminal.miura.enums.BacklightSettings
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType
import com.obdatra.sdk.android.terminal.miura.enums.StatusSettings
import com.obdatra.sdk.android.terminal.miura.events.MpiEventHandler
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.ext.toMoney
import com.obdatra.sdk.core.internal.model.AskForTipResult
import com.obdatra.sdk.core.internal.model.Currency
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.TerminalSettings
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.common.model.TipFlowType
import com.obdatra.sdk.hips.core.model.TipResult

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class MiuraTipFlow(
    private val mpiClient: MpiClient?,
    private val interfaceType: InterfaceType,
    private val terminalSettings: TerminalSettings,
    private val logger: Logger,
) {

    /**
     * _timeOut is in milliseconds. A timeout, a failed display or a failed keyboard enable returns
     * not confirmed, and the error field is always null.
     */
    fun askForTip(amountInCents: Int, _timeOut: Long): AskForTipResult {
        // These locals are written by the key handler and read by the polling loop below.
        var isStepComplete = false;
        var didConfirmTip = false;

        run {
            val timeOut = _timeOut
            val amountText = amountInCents.toMoney().toString()
            // Builds the prompt: the total-tip label, the formatted amount, two line breaks, then
            // the add-tip label.
            val payAsk = "${terminalSettings.locale["hips_core_total_tip"]}" +
                    "     $amountText  \n\n       ${
                        terminalSettings.locale
                            .get("hips_core_add_tip")
                    }"
            val displayResult = mpiClient?.displayText(
                interfaceType, payAsk, false, false, false
            ) ?: false

            val isKeyboardEnabled = mpiClient?.keyboardStatus(
                interfaceType,
                StatusSettings.Enable,
                BacklightSettings.Disable
            ) ?: false


            // The wait happens only when both the text display and the keyboard enable report
            // true; otherwise the method returns at once with didConfirmTip false.
            if (displayResult && isKeyboardEnabled) {
                // Key 13 (Enter) confirms the tip, key 27 (Cancel) declines it
                val handler = MpiEventHandler<Int> { arg ->
                    when (arg) {
                        13 -> {
                            isStepComplete = true
                            didConfirmTip = true
                        }

                        27 -> {
                            isStepComplete = true
                            didConfirmTip = false
                        }
                    }
                }

                // Registered only for the wait and deregistered afterwards, so later keypresses no
                // longer change this call's result.
                mpiClient?.mpiEvents?.KeyPressed?.register(handler)

                var time = timeOut
                while (true) {
                    logger.log(TAG, "Waiting for tip ... $time")
                    // The count is cut before each sleep, so a timeOut of 3000 checks 3000, 2000,
                    // 1000, 0 and -1000, which is four one-second sleeps before the loop stops.
                    if (time < 0 || isStepComplete) {
                        break
                    }
                    time -= 1000L
                    Thread.sleep(1000)
                }
                mpiClient?.mpiEvents?.KeyPressed?.deregister(handler)
            }
        }


        return AskForTipResult(
            didConfirmTip,
            error = null
        )
    }


    /**
     * Uses the terminalSettings argument, which shadows the constructor property, for locale text
     * and maxTipMultiplier. ASK and ASK_CENTS take the entry as the tip itself. Every other
     * TipFlowType takes the entry as the new total.
     */
    fun calculateTip(
        amountInCents: Int,
        currency: Currency,
        tipFlowType: TipFlowType,
        terminalSettings: TerminalSettings

    ): TipResult {
        logger.log(TAG, "calculateTip....")


        when (tipFlowType) {
            TipFlowType.ASK, TipFlowType.ASK_CENTS -> {
                // The only argument that differs between the two ask modes is 2 for ASK_CENTS and
                // 0 for ASK.
                val submitData = mpiClient?.getNumericData(
                    interfaceType,
                    false,
                    false,
                    2,
                    1,
                    1,
                    5,
                    if (tipFlowType == TipFlowType.ASK_CENTS) 2 else 0,
                    null,
                    null,
                    null,
                    null,
                    null

                )

                if (submitData?.isSuccess == true) {
                    try {
                        val result = submitData.asSuccess()
                        // Commas and dots are stripped before parsing. With ASK, an entry of 15
                        // becomes 1500 cents; with ASK_CENTS, 15.50 becomes 1550 cents.
                        val tipInCents =
                            result.value.replace(",", "").replace(".", "")
                                .toInt() * if (tipFlowType == TipFlowType.ASK) 100 else 1
                        val tipResult =
                            TipResult(tipInCents = tipInCents)
                        // With amountInCents 1000 and a multiplier of 2, any tip above 2000 is
                        // rejected and the entry is asked for again.
                        if (tipResult.tipInCents > amountInCents * terminalSettings.maxTipMultiplier) {
                            return showInputError(
                                amountInCents = amountInCents,
                                currency = currency,
                                tipFlowType = tipFlowType,
                                message = "\n${terminalSettings.locale.get("hips_core_tip_amount_too_high")}",
                                terminalSettings
                            )
                        }
                        return tipResult
                    } catch (ex: Exception) {

                        // A parse failure is returned as a TipResult error with code 53 and the
                        // exception message appended, and no re-prompt happens.
                        return TipResult(
                            0,
                            HipsException(
                                HipsDeclineErrorCode.TECHNICAL_ERROR,
                                "${terminalSettings.locale["hips_core_decline_error_tip_parse_error"]} ${ex.message}",
                                53
                            )
                        )
                    }
                }

                // Reached when the entry failed or the client is null; the error name is then
                // appended, or null when there is no data.
                return TipResult(
                    tipInCents = 0,
                    error = HipsException(
                        HipsDeclineErrorCode.TECHNICAL_ERROR,
                        "${terminalSettings.locale["hips_core_decline_error_unexpected_error"]} ${
                            submitData?.asError()?.error?.name
                        }",
                        53
                    )
                )
            }
            else -> {

                // Unlike the ask branch, this call passes the sale amount and currency code, and
                // it uses 2 decimals only for TOP_CENTS.
                val submitData = mpiClient?.getNumericData(
                    interfaceType,
                    true,
                    false,
                    2,
                    4,
                    0,
                    5,
                    if (tipFlowType == TipFlowType.TOP_CENTS) 2 else 0,
                    null,
                    amountInCents,
                    currency.iso_numeric.toInt(),
                    2,
                    3

                )
                logger.log(TAG, "handleTopFlow.... ")

                try {
                    if (submitData?.isSuccess == true) {
                        val result = submitData.asSuccess().value
                        // The entry is the new total. With TOP, an entry of 12 becomes 1200 cents;
                        // with TOP_CENTS, 12.00 becomes 1200.
                        val totalTopUpAmountInCents =
                            result.replace(",", "").replace(".", "")
                                .toInt() * if (tipFlowType == TipFlowType.TOP) 100 else 1

                        logger.log(
                            TAG, "totalTopUpAmountInCents " +
                                    "$totalTopUpAmountInCents with $tipFlowType"
                        )
                        if (totalTopUpAmountInCents < amountInCents) {
                            return showInputError(
                                amountInCents = amountInCents,
                                currency = currency,
                                tipFlowType = tipFlowType,
                                message = "\n${
                                    terminalSettings.locale.get("hips_core_tip_amount_too_low")
                                }",
                                terminalSettings
                            )
                        } else {
                            // The tip is the difference from the sale. A total of 1200 on a 1000
                            // sale gives 200, which still has to pass the same multiplier limit as
                            // the ask branch.
                            val tipInCents = totalTopUpAmountInCents - amountInCents
                            if (tipInCents > amountInCents * terminalSettings.maxTipMultiplier) {
                                return showInputError(
                                    amountInCents = amountInCents,
                                    currency = currency,
                                    tipFlowType = tipFlowType,
                                    message = "\n${terminalSettings.locale.get(
                                        "hips_core_tip_amount_too_high"
                                    )}",
                                    terminalSettings
                                )
                            }
                            return TipResult(
                                tipInCents = tipInCents
                            )
                        }

                    } else if (submitData?.isError == true) {

                        val error = submitData.asError()
                        if (error?.error == MpiClient.GetNumericDataError.UserCancelled) {
                            // A user cancel counts as choosing no tip: zero cents and no error,
                            // with no re-prompt.
                            return TipResult(
                                tipInCents = 0
                            )
                        } else {
                            return showInputError(
                                amountInCents = amountInCents,
                                currency = currency,
                                tipFlowType = tipFlowType,
                                message = "\n${terminalSettings.locale["hips_core_decline_error_unexpected_error"]}",
                                terminalSettings
                            )
                        }
                    } else {
                        // Covers a null client, where submitData is neither success nor error.
                        return showInputError(
                            amountInCents = amountInCents,
                            currency = currency,
                            tipFlowType = tipFlowType,
                            message = "\n${terminalSettings.locale.get("hips_core_decline_error_unexpected_error")}",
                            terminalSettings
                        )
                    }
                } catch (ex: Exception) {
                    // A parse failure here re-prompts, unlike the ask branch, which returns an
                    // error result.
                    return showInputError(
                        amountInCents = amountInCents,
                        currency = currency,
                        tipFlowType = tipFlowType,
                        message = "\n${terminalSettings.locale.get("hips_core_decline_error_tip_parse_error")}",
                        terminalSettings
                    )
                }
            }
        }
    }

    /**
     * Shows the message, then either re-prompts or throws. Each retry nests another calculateTip
     * call inside this one.
     */
    fun showInputError(
        amountInCents: Int,
        currency: Currency,
        tipFlowType: TipFlowType,
        message: String,
        terminalSettings: TerminalSettings
    ): TipResult {
        logger.log(TAG, "showInputError....")
        // A null client, a false return or any exception from displayText all count as the message
        // not being shown.
        val topMessage = try {
            mpiClient?.displayText(
                interfaceType, message, true, true, true
            ) ?: false
        } catch (ex: Exception) {
            false
        }
        if (topMessage) {
            // Leaves the message on screen for three seconds before the entry prompt replaces it.
            Thread.sleep(3000)
            return calculateTip(
                amountInCents = amountInCents,
                currency = currency,
                tipFlowType = tipFlowType,
                terminalSettings = terminalSettings
            )
        } else {
            // Code 54 separates a display failure here from the code 53 errors that calculateTip
            // returns.
            throw HipsException(
                HipsDeclineErrorCode.TECHNICAL_ERROR,
                terminalSettings.locale.get(
                    "hips_core_decline_error_technical_error"
                ),
                54
            )
        }
    }

    companion object {
        /**
         * The class name string is used as the tag on every log line.
         */
        private val TAG = MiuraTipFlow::class.java.toString()
    }
}
