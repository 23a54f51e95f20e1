/*
 * Describes a payment terminal that callers can query and drive through flows. Besides name,
 * address and two boolean checks, each operation returns an RxJava Observable of its own result
 * type. The flows cover pre-check, activation, configuration, payment, key injection, software
 * update and loyalty card reads. Payment and loyalty card reads each have a matching finish call,
 * and both finish calls take a flag saying whether a payment is in progress.
 */
package com.obdatra.sdk.core.internal.model

import com.obdatra.sdk.core.internal.result.ActivationResult
import com.obdatra.sdk.core.internal.result.BatteryData
import com.obdatra.sdk.core.internal.result.CheckParamResult
import com.obdatra.sdk.core.internal.result.ConnectionResult
import com.obdatra.sdk.core.internal.result.InjectKeyResult
import com.obdatra.sdk.core.internal.result.LoyaltyCardReadResult
import com.obdatra.sdk.core.internal.result.P2PEStatus
import com.obdatra.sdk.core.internal.result.PEDConfig
import com.obdatra.sdk.core.internal.result.PaymentResult
import com.obdatra.sdk.core.internal.result.PreCheckResult
import com.obdatra.sdk.core.internal.result.SoftwareInfo
import com.obdatra.sdk.core.internal.result.SystemClock
import com.obdatra.sdk.hips.common.model.HipsLoyaltyCardReadRequest
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest

import io.reactivex.rxjava3.core.Observable

interface TerminalDevice {
    val name: String

    val address: String

    fun isConnected(): Boolean

    fun isDefault(): Boolean

    fun getP2PEStatus(): Observable<P2PEStatus>

    fun getSystemClock(): Observable<SystemClock>

    fun getCurrencies(): Observable<List<Currency>>

    fun getBatteryLevel(): Observable<BatteryData>

    fun getSoftwareInfo(): Observable<SoftwareInfo>

    fun getPEDConfig(): Observable<PEDConfig>

    fun startPreCheck(preCheckBundle: PreCheckBundle): Observable<PreCheckResult>

    fun startActivationFlow(activationBundle: ActivationBundle): Observable<ActivationResult>

    /**
     * cashierToken is nullable, so configuration can be requested without one.
     * forceParamUpdateCheck has no default and must always be passed.
     */
    fun getTerminalConfig(
        forceParamUpdateCheck: Boolean,
        cashierToken: String?,
    ): Observable<ConfigResult>

    fun startPaymentFlow(
        hipsPaymentRequest: HipsTransactionRequest.Payment,
        currency: Currency,
        terminalSettings: TerminalSettings,
    ): Observable<PaymentResult>

    fun finishPaymentSession(isPaymentInProgress: Boolean): Observable<PaymentResult>

    /**
     * The default of false is declared here and applies to every implementation, because Kotlin
     * does not allow overrides to restate default values.
     */
    fun startInjectKeyFlow(forcedInjection: Boolean = false): Observable<InjectKeyResult>

    fun startSoftwareUpdateFlow(paramUpdateBundle: ParamUpdateBundle): Observable<CheckParamResult>

    fun disconnect(): Observable<ConnectionResult>

    fun startLoyaltyCardRead(hipsLoyaltyCardReadRequest: HipsLoyaltyCardReadRequest.MagSwipe): Observable<LoyaltyCardReadResult>

    /**
     * Takes the same in-progress flag as finishPaymentSession, matching the way the payment flow
     * is closed.
     */
    fun finishLoyaltyCardRead(isPaymentInProgress: Boolean): Observable<LoyaltyCardReadResult>
}
