package com.obdatra.sdk.core.internal.terminal.types.mock

import com.obdatra.sdk.core.internal.model.ActivationBundle
import com.obdatra.sdk.core.internal.model.ConfigResult
import com.obdatra.sdk.core.internal.model.Currency
import com.obdatra.sdk.core.internal.model.ParamUpdateBundle
import com.obdatra.sdk.core.internal.model.PreCheckBundle
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.core.internal.model.TerminalSettings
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

class MockTerminalDevice : TerminalDevice {
    override fun isDefault(): Boolean {
        TODO("Not yet implemented")
    }

    override fun getTerminalConfig(forceParamUpdateCheck: Boolean, cashierToken: String?): Observable<ConfigResult> {
        TODO("Not yet implemented")
    }

    override fun startActivationFlow(activationBundle: ActivationBundle): Observable<ActivationResult> {
        TODO("Not yet implemented")
    }

    override fun startInjectKeyFlow(forcedInjection: Boolean): Observable<InjectKeyResult> {
        TODO("Not yet implemented")
    }

    override fun startPreCheck(preCheckBundle: PreCheckBundle): Observable<PreCheckResult> {
        TODO("Not yet implemented")
    }

    override fun startPaymentFlow(hipsPaymentRequest: HipsTransactionRequest.Payment, currency: Currency, terminalSettings: TerminalSettings): Observable<PaymentResult> {
        TODO("Not yet implemented")
    }

    override fun finishPaymentSession(isPaymentInProgress: Boolean): Observable<PaymentResult> {
        TODO("Not yet implemented")
    }

    override fun startSoftwareUpdateFlow(paramUpdateBundle: ParamUpdateBundle): Observable<CheckParamResult> {
        TODO("Not yet implemented")
    }

    override fun startLoyaltyCardRead(hipsLoyaltyCardReadRequest: HipsLoyaltyCardReadRequest.MagSwipe): Observable<LoyaltyCardReadResult> {
        TODO("Not yet implemented")
    }

    override fun finishLoyaltyCardRead(isPaymentInProgress: Boolean): Observable<LoyaltyCardReadResult> {
        TODO("Not yet implemented")
    }

    override fun disconnect(): Observable<ConnectionResult> {
        TODO("Not yet implemented")
    }

    override fun isConnected(): Boolean {
        TODO("Not yet implemented")
    }

    override val name: String
        get() = TODO("Not yet implemented")

    override val address: String
        get() = TODO("Not yet implemented")

    override fun getP2PEStatus(): Observable<P2PEStatus> {
        TODO("Not yet implemented")
    }

    override fun getSystemClock(): Observable<SystemClock> {
        TODO("Not yet implemented")
    }

    override fun getBatteryLevel(): Observable<BatteryData> {
        TODO("Not yet implemented")
    }

    override fun getPEDConfig(): Observable<PEDConfig> {
        TODO("Not yet implemented")
    }

    override fun getSoftwareInfo(): Observable<SoftwareInfo> {
        TODO("Not yet implemented")
    }

    override fun getCurrencies(): Observable<List<Currency>> {
        TODO("Not yet implemented")
    }
}
