/*
 * Runs remote key injection on a Miura terminal over the MPI interface and reports progress as
 * InjectKeyResult items. startInjectKey wraps runInjectKey in a cold Observable on the io
 * scheduler. runInjectKey connects through RxConnector and reads the P2PE status. When injection
 * is forced, or when neither PIN nor SRED is ready, it shows a prompt, initialises P2PE, reads
 * four terminal files and sends them to hipsDataSource.requestKeys, then writes the returned
 * files, imports them and checks the status again. Each step signals failure by throwing
 * HipsException, the connection is closed on both paths, and onErrorReturn turns any error into a
 * final Failure item.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura

import android.content.res.Resources
import androidx.annotation.RestrictTo
import com.obdatra.sdk.android.terminal.miura.MpiClient
import com.obdatra.sdk.android.terminal.miura.api.executor.MiuraManager
import com.obdatra.sdk.android.terminal.miura.api.utils.DisplayTextUtils
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType
import com.obdatra.sdk.android.terminal.miura.enums.RKIError
import com.obdatra.sdk.core.R
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.bluetooth.Device
import com.obdatra.sdk.core.internal.database.dao.TerminalSettingsDao
import com.obdatra.sdk.core.internal.ext.reportException
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.HipsInjectKeysRequestBody
import com.obdatra.sdk.core.internal.model.HipsInjectKeysResponse
import com.obdatra.sdk.core.internal.model.HipsNetworkError
import com.obdatra.sdk.core.internal.model.TerminalSettings
import com.obdatra.sdk.core.internal.repo.HipsDataSource
import com.obdatra.sdk.core.internal.result.ConnectionResult
import com.obdatra.sdk.core.internal.result.HipsApiResponse
import com.obdatra.sdk.core.internal.result.InjectKeyResult
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.core.internal.terminal.types.miura.utils.MiuraFilesUtil
import com.obdatra.sdk.core.internal.terminal.types.miura.utils.RxConnector
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.io.File

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class RxMiuraInjectKey internal constructor(
  private val device: Device,
  private val miuraManager: MiuraManager,
  private val hipsDataSource: HipsDataSource,
  private val schedulerProvider: SchedulerProvider,
  private val appResources: Resources,
  private val terminalSettingsDao: TerminalSettingsDao,
  private val logger: Logger,
  storagePath: String
) {

  companion object {
    /**
     * buildRequestBody looks these files up by the same literal names, so renaming one here and
     * not there leaves that request field empty.
     */
    private val p2peFileNames = listOf("prod-sign.crt", "terminal.crt", "temp-keyload.crt", "suggested-iksn.txt")
  }

  private val interfaceType = InterfaceType.MPI
  private val logTag = RxMiuraInjectKey::class.java.simpleName
  private val connector = RxConnector<InjectKeyResult>(device, miuraManager, appResources, logger)

  init {
    File(storagePath).run {
      // mkdir creates only the last path segment and returns false if the directory already exists
      // or its parent is missing; the result is only logged, never checked.
      val result = mkdir()
      logger.log(logTag, "init: Directory created: $result for $absolutePath")
    }
  }

  private fun runInjectKey(
    forcedInjection: Boolean,
    emitter: ObservableEmitter<InjectKeyResult>
  ) {
    try {
      logger.log(logTag, "startInjectKey initializing.. ")

      // Waits up to 10000 ms for the connection, forwarding Connecting as Initializing and
      // Connected as InProgress and ignoring every other state.
      val result = connector.connect(10000L, emitter) {
        when (it) {
          is ConnectionResult.Connecting -> emitter.onNext(InjectKeyResult.Initializing)
          is ConnectionResult.Connected -> emitter.onNext(InjectKeyResult.InProgress)
          else -> Unit
        }
      }

      if (result.not()) {
        throw HipsException(
          HipsDeclineErrorCode.TERMINAL_COMMUNICATION_ERROR,
          appResources.getString(R.string.hips_core_decline_error_terminal_connection_error),
          89
        )
      }

      // Get the MpiClient once connected
      val mpiClient = miuraManager.mpiClient
        ?: throw HipsException(
          HipsDeclineErrorCode.UNEXPECTED_ERROR,
          appResources.getString(R.string.hips_core_decline_error_unexpected_error),
          90
        )

      val status = mpiClient.p2peStatus(interfaceType)
        ?: throw HipsException(
          HipsDeclineErrorCode.UNEXPECTED_ERROR,
          appResources.getString(R.string.hips_core_decline_error_unexpected_error),
          91
        )

      // Checks whether the terminal already has its keys
      val terminalAlreadyActivated = status.isPINReady || status.isSREDReady

      // With forcedInjection false and isPINReady true, the backend is never contacted and only
      // InjectionSuccess is emitted; with forcedInjection true the full injection runs even on an
      // activated terminal.
      if (forcedInjection || terminalAlreadyActivated.not()) {
        // start inject key
        val address = device.address
        val terminal = terminalSettingsDao.getSettings(address)
        // With no stored settings for this address, the request is sent with terminalType "-5" on
        // top of TerminalSettings.EMPTY.
        val terminalSettings = terminal?.map() ?: TerminalSettings.EMPTY.copy(terminalType = "-5")
        // Show the text before reading the terminal files and requesting the keys

        displayMessage("Preparing for\nKey injection...", mpiClient)

        // Ensures p2pe is initialized before we use it

        initP2pe(mpiClient)

        // A file the terminal does not return is simply absent from the map, and buildRequestBody
        // then sends an empty string for it.
        val p2peFiles = loadP2peFiles(mpiClient)

        val requestBody = buildRequestBody(p2peFiles, terminalSettings)

        requestAndInjectKeys(requestBody, emitter, mpiClient)
      } else {
        emitter.onNext(InjectKeyResult.InjectionSuccess)
      }

      // Disconnect on the success path; an exception jumps to the catch, which also disconnects.
      connector.disconnect(5000L, emitter) {
        emitter.onNext(InjectKeyResult.OnConnectionResult(it))
      }

      emitter.onComplete()
    } catch (e: Exception) {
      logger.log(logTag, "startInjectKey interrupted.. ")
      // runCatching keeps a failing disconnect from replacing the original exception, which is
      // what gets reported.
      runCatching {
        connector.disconnect(5000L, emitter) {
          emitter.onNext(InjectKeyResult.OnConnectionResult(it))
        }
      }
      // The check skips onError once the subscriber has disposed, because RxJava would otherwise
      // send the error to its global handler.
      if (emitter.isDisposed.not()) {
        emitter.onError(e)
      }
    }
  }

  /**
   * Throws only when p2peInit reports an error; the error's value, or 0 when none is attached, is
   * formatted into the message.
   */
  @Throws(HipsException::class)
  fun initP2pe(mpiClient: MpiClient) =
    mpiClient.p2peInit(interfaceType)
      .run {
        if (isError()) {
          throw HipsException(
            HipsDeclineErrorCode.RKI_ERROR,
            appResources.getString(
              R.string.hips_core_activation_p2pe_init_error,
              asError()?.error?.value ?: 0
            ),
            100
          )
        }
      }

  fun loadP2peFiles(mpiClient: MpiClient): HashMap<String, String> =
    hashMapOf<String, String>().apply {
      p2peFileNames.forEach { filename ->
        MiuraFilesUtil.getTerminalFileResult(filename, mpiClient, interfaceType).fileBytes?.let {
          // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
          put(filename, String(it))
        }
      }
    }

  /**
   * Each subscription opens a new connection and runs the whole flow. Because of onErrorReturn,
   * subscribers receive a Failure item followed by completion and never an onError signal.
   */
  fun startInjectKey(forcedInjection: Boolean) =
    Observable
      .create<InjectKeyResult> { emitter ->
        runInjectKey(forcedInjection, emitter)
      }
      .subscribeOn(schedulerProvider.io())
      .onErrorReturn { e -> mapInjectKeyError(e) }

  private fun mapInjectKeyError(e: Throwable): InjectKeyResult {
    // A HipsException keeps its own code and message. Any other throwable is reported with 88 and
    // replaced by a generic unexpected-error HipsException.
    return when (e) {
      is HipsException -> {
        InjectKeyResult.Failure(e)
      }
      else -> {
        reportException(e, 88)
        val error = HipsException(
          HipsDeclineErrorCode.UNEXPECTED_ERROR,
          appResources.getString(R.string.hips_core_decline_error_unexpected_error),
          88
        )
        InjectKeyResult.Failure(error)
      }
    }
  }

  private fun requestAndInjectKeys(
    requestBody: HipsInjectKeysRequestBody,
    emitter: ObservableEmitter<InjectKeyResult>,
    mpiClient: MpiClient
  ) = try {
    // On success the order is fixed: InjectingKeys, then file writes and p2peImport, then the
    // status check, and only then InjectionSuccess.
    when (val apiResult = hipsDataSource.requestKeys(requestBody, device.address)) {
      is HipsApiResponse.Success -> {
        emitter.onNext(InjectKeyResult.InjectingKeys)
        // Apply any new files to the terminal and import p2pe
        applyKeyUpdates(mpiClient, apiResult)
        // Check the terminal is ready
        completeInjection(mpiClient)
        emitter.onNext(InjectKeyResult.InjectionSuccess)
      }
      is HipsApiResponse.Failure -> {
        // If the failure's error is not a HipsNetworkError, the cast throws ClassCastException,
        // which the generic catch below turns into API_CONNECTION_ERROR.
        val error =
          apiResult.error as HipsNetworkError
        throw HipsException(
          HipsDeclineErrorCode.getReason(error.error.type),
          error.error.message,
          92
        )
      }
    }
  } catch (hipsException: HipsException) {
    // Rethrowing here keeps the specific codes raised by applyKeyUpdates and completeInjection
    // (92, 94 to 98) from being replaced by API_CONNECTION_ERROR.
    throw hipsException
  } catch (e: Exception) {
    throw HipsException(
      HipsDeclineErrorCode.API_CONNECTION_ERROR,
      appResources.getString(R.string.hips_core_decline_error_api_connection_error),
      93
    )
  }

  /**
   * All four values come from the map by file name, and isIntermediary is always false.
   */
  private fun buildRequestBody(
    p2peFiles: HashMap<String, String>,
    terminalSettings: TerminalSettings
  ) = HipsInjectKeysRequestBody(
    terminalType = terminalSettings.terminalType,
    prod_sign = p2peFiles["prod-sign.crt"].orEmpty(),
    terminal = p2peFiles["terminal.crt"].orEmpty(),
    temp_keyload = p2peFiles["temp-keyload.crt"].orEmpty(),
    prov_files = p2peFiles["suggested-iksn.txt"].orEmpty(),
    isIntermediary = false
  )

  /**
   * Reads the status after the import. A null status fails with 94, a status still marked
   * initialised fails with 95, and a status with neither PIN nor SRED ready fails with 96. Only
   * when all three checks pass is the success text shown on the terminal.
   */
  @Throws(HipsException::class)
  private fun completeInjection(mpiClient: MpiClient) =
    mpiClient.p2peStatus(interfaceType)?.apply {
      // Terminal did not received the keys and still needs to be injected
      if (isInitialised) {
        throw HipsException(
          HipsDeclineErrorCode.UNEXPECTED_ERROR,
          appResources.getString(R.string.hips_core_decline_error_unexpected_error),
          95
        )
      }
      if (isPINReady.not() && isSREDReady.not()) {
        throw HipsException(
          HipsDeclineErrorCode.UNEXPECTED_ERROR,
          appResources.getString(R.string.hips_core_decline_error_unexpected_error),
          96
        )
      }
      displayMessage(appResources.getString(R.string.hips_core_inject_success), mpiClient)
    } ?: throw HipsException(
      HipsDeclineErrorCode.UNEXPECTED_ERROR,
      appResources.getString(R.string.hips_core_decline_error_unexpected_error),
      94
    )

  /**
   * An update whose base64 content decodes to null is skipped without error, while a file write
   * that returns false aborts with 97. The also block runs even when updates is null, so
   * p2peImport always follows, and any result other than NoError fails with 98.
   */
  @Throws(HipsException::class)
  private fun applyKeyUpdates(
    mpiClient: MpiClient,
    apiResult: HipsApiResponse.Success<HipsInjectKeysResponse>
  ) = apiResult.result.updates
    ?.forEach { updates ->
      val decodeFileContent =
        MiuraFilesUtil.decodeFileContent(updates.content_base64.orEmpty())
      if (decodeFileContent != null) {
        val putFileSuccess = MiuraFilesUtil.putDeviceFile(
          mpiClient,
          decodeFileContent,
          interfaceType,
          updates.name
        )
        if (putFileSuccess.not()) {
          throw HipsException(
            HipsDeclineErrorCode.UNEXPECTED_ERROR,
            appResources.getString(R.string.hips_core_inject_files_failure, updates.name),
            97
          )
        }
      }
    }.also {
      val rkiError = mpiClient.p2peImport(interfaceType)
      if (rkiError != RKIError.NoError) {
        throw HipsException(
          HipsDeclineErrorCode.UNEXPECTED_ERROR,
          appResources.getString(R.string.hips_core_inject_rki_failure, rkiError.value),
          98
        )
      }
    }

  /**
   * takeIf keeps the result only when displayText returned false, so a false result throws
   * TECHNICAL_ERROR and a true result gives null and nothing is thrown.
   */
  @Throws(HipsException::class)
  private fun displayMessage(message: String, mpiClient: MpiClient) =
    DisplayTextUtils
      .getCenteredText(message)
      .run {
        mpiClient.displayText(
          interfaceType,
          this,
          true,
          false,
          false
        )
      }
      .takeIf { result ->
        result.not()
      }
      ?.run {
        throw HipsException(
          HipsDeclineErrorCode.TECHNICAL_ERROR,
          appResources.getString(R.string.hips_core_decline_error_technical_error),
          99
        )
      }
}
