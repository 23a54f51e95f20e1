/*
 * Assembles the SDK core and forwards its public operations. create() builds, from Params, one
 * authentication interceptor and one TerminalTokenStore over the app's preferences, a Retrofit
 * HipsApi on an OkHttp client, the Room database and its DAOs, a file storage path and a
 * Bluetooth-backed DeviceScanner. It then hands each of these to the manager or repository that
 * needs it. Those components share the same HipsRepository, DeviceStore, token store and DAOs, so
 * what one stores the others read. The instance methods add no logic: device lookups and the
 * default terminal go to DeviceManager, and refunds, captures and offline uploads go to their data
 * sources, all returning Observables.
 */
package com.obdatra.sdk.core

import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.room.Room
import com.obdatra.sdk.core.internal.bluetooth.DeviceAdapter
import com.obdatra.sdk.core.internal.database.HipsDatabase
import com.obdatra.sdk.core.internal.model.CaptureResult
import com.obdatra.sdk.core.internal.model.OfflineBatchResult
import com.obdatra.sdk.core.internal.model.Params
import com.obdatra.sdk.core.internal.model.RefundResult
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.core.internal.network.JsonConverterFactory
import com.obdatra.sdk.core.internal.network.api.HipsApi
import com.obdatra.sdk.core.internal.network.interceptor.AuthenticationInterceptor
import com.obdatra.sdk.core.internal.repo.CaptureDataSource
import com.obdatra.sdk.core.internal.repo.CaptureRepository
import com.obdatra.sdk.core.internal.repo.HipsRepository
import com.obdatra.sdk.core.internal.repo.OfflineBatchDataSource
import com.obdatra.sdk.core.internal.repo.OfflineBatchRepository
import com.obdatra.sdk.core.internal.repo.RefundDataSource
import com.obdatra.sdk.core.internal.repo.RefundRepository
import com.obdatra.sdk.core.internal.result.DeviceStoreResult
import com.obdatra.sdk.core.internal.terminal.device.DeviceManager
import com.obdatra.sdk.core.internal.terminal.device.DeviceMapper
import com.obdatra.sdk.core.internal.terminal.device.DeviceScanner
import com.obdatra.sdk.core.internal.terminal.device.DeviceStore
import com.obdatra.sdk.core.internal.terminal.device.Store
import com.obdatra.sdk.core.internal.terminal.device.TerminalTokenStore
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest
import io.reactivex.rxjava3.core.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.File

/**
 * Entry point of the payment SDK core: the paired terminals, the default terminal, and the
 * refunds, captures and offline uploads that need no terminal.
 */
class HipsCore internal constructor(
    private val deviceManager: DeviceManager,
    private val refundDataSource: RefundDataSource,
    private val captureDataSource: CaptureDataSource,
    private val offlineBatchDataSource: OfflineBatchDataSource,
    private val database: HipsDatabase,
    private val terminalTokenStore: Store<TerminalTokenStore.Load>,
) {

    internal fun getBondedDevices(): Observable<List<TerminalDevice>> = deviceManager.getBondedDevices()

    internal fun getDefaultDevice(): Observable<DeviceStoreResult> = deviceManager.getDefaultDevice()

    internal val defaultDevice: Observable<DeviceStoreResult>
        @JvmName("defaultDevice") get() = getDefaultDevice()

    internal fun setDefaultDevice(terminalDevice: TerminalDevice): Observable<Unit> = deviceManager.setDefaultDevice(terminalDevice)

    internal fun getDevice(deviceAddress: String): Observable<DeviceStoreResult> = deviceManager.getDevice(deviceAddress)

    /** Forgets the terminal: its settings, its terminal token and, as the default, its address. */
    internal fun removeDevice(terminalDevice: TerminalDevice): Observable<DeviceStoreResult> =
        deviceManager.removeDevice(database.terminalSettingsDao(), terminalTokenStore, terminalDevice)

    internal fun refundPayment(refundRequest: HipsTransactionRequest.Refund): Observable<RefundResult> =
        refundDataSource.startRefundTransaction(refundRequest)

    internal fun capturePayment(captureRequest: HipsTransactionRequest.Capture): Observable<CaptureResult> =
        captureDataSource.startCaptureTransaction(captureRequest)

    internal fun offlineBatchUpload(): Observable<OfflineBatchResult> = offlineBatchDataSource.startOfflineBatchUpload()

    companion object {
        // Subfolder for the SDK's files, placed under external app storage or, when that is
        // unavailable, under internal storage.
        private const val STORAGE_DIR = "hips"

        /** Builds the core and everything it uses from the app's context, config and preferences. */
        internal fun create(params: Params): HipsCore {
            val context = params.appContext
            val config = params.hipsConfig
            val logger = config.logger
            val schedulerProvider = params.schedulerProvider
            val resources = context.resources

            // The token store and the HTTP client below share this one interceptor instance.
            val authenticationInterceptor = AuthenticationInterceptor(logger, context)
            val terminalTokenStore = TerminalTokenStore(authenticationInterceptor, params.sharedPreferences)
            val deviceStore = DeviceStore(params.sharedPreferences, terminalTokenStore, logger)

            // Interceptors run in the order they are added, so the logging interceptor sees each
            // request after the authentication interceptor has handled it.
            val httpClient = OkHttpClient.Builder()
                .addInterceptor(authenticationInterceptor)
                .addInterceptor(config.httpLogger)
                .build()
            // Retrofit rejects a baseUrl whose path does not end in a slash, so config.baseUrl
            // must end with one.
            val hipsApi = Retrofit.Builder()
                .baseUrl(config.baseUrl)
                .client(httpClient)
                .addConverterFactory(JsonConverterFactory())
                .build()
                .create(HipsApi::class.java)
            val hipsRepository = HipsRepository(hipsApi, terminalTokenStore)

            // The builder does not call allowMainThreadQueries, so Room throws if a DAO is queried
            // on the main thread and callers must use a background scheduler such as
            // schedulerProvider.io().
            val database = Room.databaseBuilder(context, HipsDatabase::class.java, HipsDatabase.NAME).build()
            val terminalSettingsDao = database.terminalSettingsDao()
            val offlineBatchDao = database.offlineBatchDao()

            // getExternalFilesDir(null) returns null when shared storage is unavailable; the
            // fallback keeps the path non-null, for example filesDir/hips.
            val storageDir = File(context.getExternalFilesDir(null) ?: context.filesDir, STORAGE_DIR).absolutePath
            val mapper = DeviceMapper(
                deviceStore, terminalTokenStore, hipsRepository, schedulerProvider, logger, storageDir,
                terminalSettingsDao, offlineBatchDao, database.reversalTransactionsDao(), context,
            )
            // This is null on a device without Bluetooth, and DeviceAdapter then reports no bonded
            // devices.
            val bluetoothAdapter = context.getSystemService(BluetoothManager::class.java)?.adapter
            val scanner = DeviceScanner(DeviceAdapter(bluetoothAdapter), mapper, schedulerProvider, logger)

            // Every repository receives the same hipsRepository and deviceStore instances built
            // above.
            return HipsCore(
                deviceManager = DeviceManager(scanner, deviceStore, schedulerProvider, logger),
                refundDataSource = RefundRepository(hipsRepository, offlineBatchDao, terminalSettingsDao, deviceStore, resources, schedulerProvider, logger),
                captureDataSource = CaptureRepository(hipsRepository, terminalSettingsDao, deviceStore, resources, schedulerProvider, logger),
                offlineBatchDataSource = OfflineBatchRepository(hipsRepository, offlineBatchDao, deviceStore, resources, schedulerProvider, logger),
                database = database,
                terminalTokenStore = terminalTokenStore,
            )
        }
    }
}
