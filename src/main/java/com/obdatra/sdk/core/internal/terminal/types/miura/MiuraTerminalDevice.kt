/*
 * Implements TerminalDevice for one paired terminal by handing each request to a helper built
 * around one shared MiuraManager, so every flow and query works through the same connector.
 * Capability queries go straight to RxMiuraCapabilities. Pre-check, activation, config, key
 * injection and updates build a fresh helper on every call. The payment and loyalty flows are
 * created once, on first use, and then kept, so each finish call reaches the object that its start
 * call used.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura

import android.content.Context
import com.obdatra.sdk.android.terminal.miura.api.executor.MiuraManager
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.bluetooth.Device
import com.obdatra.sdk.core.internal.database.dao.OfflineBatchDao
import com.obdatra.sdk.core.internal.database.dao.ReversalTransactionsDao
import com.obdatra.sdk.core.internal.database.dao.TerminalSettingsDao
import com.obdatra.sdk.core.internal.ext.toPath
import com.obdatra.sdk.core.internal.model.ActivationBundle
import com.obdatra.sdk.core.internal.model.ConfigResult
import com.obdatra.sdk.core.internal.model.Currency
import com.obdatra.sdk.core.internal.model.ParamUpdateBundle
import com.obdatra.sdk.core.internal.model.PreCheckBundle
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.core.internal.model.TerminalSettings
import com.obdatra.sdk.core.internal.repo.HipsDataSource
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
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.core.internal.terminal.device.DeviceStore
import com.obdatra.sdk.core.internal.terminal.device.Store
import com.obdatra.sdk.core.internal.terminal.device.TerminalTokenStore
import com.obdatra.sdk.core.internal.terminal.types.miura.activation.RxMiuraActivation
import com.obdatra.sdk.core.internal.terminal.types.miura.capabilities.MiuraTerminalInfoLoader
import com.obdatra.sdk.core.internal.terminal.types.miura.capabilities.MiuraTerminalSettingsLoader
import com.obdatra.sdk.core.internal.terminal.types.miura.capabilities.RxMiuraCapabilities
import com.obdatra.sdk.core.internal.terminal.types.miura.magswipe.RxMiuraMagSwipeFlow
import com.obdatra.sdk.core.internal.terminal.types.miura.paramupdate.RxMiuraParamUpdates
import com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps.RxMiuraPaymentFlow
import com.obdatra.sdk.core.internal.terminal.types.miura.utils.RxConnector
import com.obdatra.sdk.hips.common.model.HipsLoyaltyCardReadRequest
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest
import io.reactivex.rxjava3.core.Observable

/**
 * A paired Miura terminal. Each flow opens its own session through the shared MiuraManager; the
 * payment and loyalty flows keep their state between start and finish.
 */
internal class MiuraTerminalDevice(
    val device: Device,
    private val logger: Logger,
    private val hipsDataSource: HipsDataSource,
    private val deviceStore: Store<DeviceStore.Load>,
    private val terminalTokenStore: Store<TerminalTokenStore.Load>,
    private val schedulerProvider: SchedulerProvider,
    private val externalStorageDir: String,
    private val terminalSettingsDao: TerminalSettingsDao,
    private val offlineBatchDao: OfflineBatchDao,
    private val reversalTransactionsDao: ReversalTransactionsDao,
    appContext: Context,
) : TerminalDevice {

    /**
     * Only the resources of appContext are kept, not the context itself; every loader, flow and
     * helper here receives these resources.
     */
    private val resources = appContext.resources
    /**
     * A fixed interface type, handed to both the pre-check helper and the config helper.
     */
    private val interfaceType = InterfaceType.MPI
    /**
     * One manager per device object. isConnected reads its connector, and every flow and query
     * below is given this instance, so they all act on the same connector.
     */
    private val miuraManager = MiuraManager()
    private val infoLoader = MiuraTerminalInfoLoader(resources, logger)
    /**
     * Receives this device object along with the settings DAO; the same instance serves both
     * pre-check and getTerminalConfig.
     */
    private val settingsLoader = MiuraTerminalSettingsLoader(this, terminalSettingsDao, hipsDataSource, resources, logger)
    /**
     * Created on the first start or finish call and then kept, so finishPaymentSession acts on the
     * flow object that startPayment used. Kotlin's default lazy is synchronized, so two first
     * calls at once still create only one flow.
     */
    private val paymentFlow by lazy {
        RxMiuraPaymentFlow(device, miuraManager, hipsDataSource, offlineBatchDao, reversalTransactionsDao, schedulerProvider, logger, resources)
    }
    /**
     * Follows the same single lazy instance rule, pairing startLoyaltyCardRead with
     * finishLoyaltyCardRead.
     */
    private val magSwipeFlow by lazy { RxMiuraMagSwipeFlow(device, miuraManager, schedulerProvider, logger, resources) }

    override val name: String get() = device.name

    override val address: String get() = device.address

    /**
     * Returns false when the manager has no connector yet and also when its connector is not
     * connected; the == true comparison turns a null into false.
     */
    override fun isConnected(): Boolean = miuraManager.connector?.isConnected == true

    /**
     * Returns true only when the stored default address equals this device's address. Nothing
     * stored, or another terminal's address, gives false.
     */
    override fun isDefault(): Boolean = deviceStore.load().storedDeviceAddress == address

    /**
     * The capability queries pass the shared manager to RxMiuraCapabilities and return its
     * Observable unchanged.
     */
    override fun getP2PEStatus(): Observable<P2PEStatus> = RxMiuraCapabilities.getP2PEStatus(miuraManager)

    override fun getSystemClock(): Observable<SystemClock> = RxMiuraCapabilities.getSystemClock(miuraManager)

    override fun getBatteryLevel(): Observable<BatteryData> = RxMiuraCapabilities.getBattery(miuraManager)

    override fun getSoftwareInfo(): Observable<SoftwareInfo> = RxMiuraCapabilities.getSoftwareInfo(miuraManager)

    override fun getPEDConfig(): Observable<PEDConfig> = RxMiuraCapabilities.getPEDConfig(miuraManager)

    /** Every ISO 4217 currency the platform knows. */
    override fun getCurrencies(): Observable<List<Currency>> = Observable.fromCallable {
        // Runs when subscribed and emits one list, then completes. Platform currencies whose
        // numeric code is not above zero are dropped, and the rest are converted with
        // Currency.from and sorted ascending by iso_code, so EUR comes before USD. An empty
        // platform set gives an empty list, and an exception during conversion reaches the
        // subscriber as an error.
        java.util.Currency.getAvailableCurrencies()
            .filter { it.numericCode > 0 }
            .map { Currency.from(it) }
            .sortedBy { it.iso_code }
    }

    /**
     * Builds a new pre-check helper on every call, giving it the shared loaders, the interface
     * type, the token store and the address passed through toPath, so no pre-check object outlives
     * its call.
     */
    override fun startPreCheck(preCheckBundle: PreCheckBundle): Observable<PreCheckResult> =
        RxMiuraPreCheck(
            this, miuraManager, infoLoader, settingsLoader, interfaceType, terminalTokenStore, address.toPath(),
            schedulerProvider, offlineBatchDao, reversalTransactionsDao, hipsDataSource, resources, logger
        ).startPreCheck(preCheckBundle)

    /**
     * Builds a fresh activation helper on every call. It gets the raw device rather than this
     * object, and the same address path as the pre-check.
     */
    override fun startActivationFlow(activationBundle: ActivationBundle): Observable<ActivationResult> =
        RxMiuraActivation(
            device, miuraManager, hipsDataSource, schedulerProvider, resources, logger, terminalTokenStore, address.toPath()
        ).startActivation(activationBundle)

    /**
     * Builds a fresh config helper on every call; forceParamUpdateCheck and the optional
     * cashierToken go straight to startGetConfig.
     */
    override fun getTerminalConfig(forceParamUpdateCheck: Boolean, cashierToken: String?): Observable<ConfigResult> =
        RxMiuraTerminalConfig(this, infoLoader, settingsLoader, miuraManager, interfaceType, schedulerProvider, resources, logger)
            .startGetConfig(forceParamUpdateCheck, cashierToken)

    /**
     * To reach this flow's state, the matching finishPaymentSession must be called on the same
     * device object.
     */
    override fun startPaymentFlow(
        hipsPaymentRequest: HipsTransactionRequest.Payment,
        currency: Currency,
        terminalSettings: TerminalSettings,
    ): Observable<PaymentResult> = paymentFlow.startPayment(hipsPaymentRequest, currency, terminalSettings)

    override fun finishPaymentSession(isPaymentInProgress: Boolean): Observable<PaymentResult> =
        paymentFlow.finishPaymentSession(isPaymentInProgress)

    /**
     * Builds a fresh key injection helper on every call, with the settings DAO and the external
     * storage directory; forcedInjection is passed through unchanged.
     */
    override fun startInjectKeyFlow(forcedInjection: Boolean): Observable<InjectKeyResult> =
        RxMiuraInjectKey(
            device, miuraManager, hipsDataSource, schedulerProvider, resources, terminalSettingsDao, logger, externalStorageDir
        ).startInjectKey(forcedInjection)

    /**
     * Builds a fresh update helper on every call; its stream emits the CheckParamResult stages.
     */
    override fun startSoftwareUpdateFlow(paramUpdateBundle: ParamUpdateBundle): Observable<CheckParamResult> =
        RxMiuraParamUpdates(
            device, miuraManager, hipsDataSource, terminalSettingsDao, schedulerProvider, resources, logger, externalStorageDir
        ).startParamUpdate(paramUpdateBundle)

    /**
     * The block runs on the io scheduler when subscribed. Every result the connector hands to the
     * callback is emitted. onComplete follows as soon as disconnect returns, and the emitter
     * ignores any onNext after that.
     */
    override fun disconnect(): Observable<ConnectionResult> = Observable.create<ConnectionResult> { emitter ->
        RxConnector<ConnectionResult>(device, miuraManager, resources, logger).disconnect(5000L, emitter) { emitter.onNext(it) }
        emitter.onComplete()
    }.subscribeOn(schedulerProvider.io())

    /**
     * Uses the lazily created magSwipeFlow, so finishLoyaltyCardRead ends the session on this same
     * instance.
     */
    override fun startLoyaltyCardRead(hipsLoyaltyCardReadRequest: HipsLoyaltyCardReadRequest.MagSwipe): Observable<LoyaltyCardReadResult> =
        magSwipeFlow.startMagSwipe(hipsLoyaltyCardReadRequest)

    override fun finishLoyaltyCardRead(isPaymentInProgress: Boolean): Observable<LoyaltyCardReadResult> =
        magSwipeFlow.finishSession(isPaymentInProgress)
}
