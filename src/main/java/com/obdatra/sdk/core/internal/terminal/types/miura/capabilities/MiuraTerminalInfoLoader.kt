/*
 * Collects battery, software, P2PE and PED configuration data from a terminal through MpiClient
 * calls that return their results directly, and bundles them into one TerminalParams. The four
 * queries run in a fixed order. A null mpiClient, or a null result from any step, aborts the load
 * at that step with a HipsException carrying UNEXPECTED_ERROR, the localized unexpected-error text
 * and a step-specific number from 11 to 14. No partial result is returned: either all four values
 * are present or an exception is thrown.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.capabilities

import android.content.res.Resources

import com.obdatra.sdk.android.terminal.miura.MpiClient
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType
import com.obdatra.sdk.android.terminal.miura.enums.ResetDeviceType
import com.obdatra.sdk.android.terminal.miura.tlv.BinaryUtil
import com.obdatra.sdk.core.R
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.TerminalParams
import com.obdatra.sdk.core.internal.result.BatteryData
import com.obdatra.sdk.core.internal.result.P2PEStatus
import com.obdatra.sdk.core.internal.result.PEDConfig
import com.obdatra.sdk.core.internal.result.SoftwareInfo
import com.obdatra.sdk.core.internal.types.ChargingStatus
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode

internal class MiuraTerminalInfoLoader(
  private val resources: Resources,
  private val logger: Logger,
) : TerminalInfoLoader {

  private val logTag = MiuraTerminalInfoLoader::class.java.simpleName

  /**
   * With a null mpiClient every safe call yields null, so the first step throws with 11 and no
   * later call runs. Likewise, a null battery result stops the load before the reset is sent.
   */
  override fun load(mpiClient: MpiClient?, interfaceType: InterfaceType): TerminalParams {
    val miuraBatteryData = mpiClient?.batteryStatus(interfaceType, false)

    // The raw charging status value is converted to an Int by BinaryUtil.ubyteToInt before
    // ChargingStatus.map, the same mapping the battery observer applies to its Int callback value.
    val batteryData = miuraBatteryData?.let {
      BatteryData(
        batteryLevel = miuraBatteryData.mBatteryLevel,
        chargingStatus = ChargingStatus.map(
          chargingStatus = BinaryUtil.ubyteToInt(miuraBatteryData.mChargingStatus.value)
        )
      )
    } ?: throw HipsException(
      HipsDeclineErrorCode.UNEXPECTED_ERROR,
      resources.getString(R.string.hips_core_decline_error_unexpected_error),
      11
    )

    // Software info is read from the response to a soft reset, so each load resets the device
    // before it queries P2PE status and configuration.
    val miuraSoftwareInfo = mpiClient?.resetDevice(interfaceType, ResetDeviceType.Soft_Reset)

    val softwareInfo = miuraSoftwareInfo?.let {
      SoftwareInfo(
        serialNumber = miuraSoftwareInfo.serialNumber,
        osType = miuraSoftwareInfo.osType,
        osVersion = miuraSoftwareInfo.osVersion,
        mpiType = miuraSoftwareInfo.mpiType,
        mpiVersion = miuraSoftwareInfo.mpiVersion,
        isOsVersionValid = true, // TODO confirm that these are correct
        isMpiVersionValid = true
      )
    } ?: throw HipsException(
      HipsDeclineErrorCode.UNEXPECTED_ERROR,
      resources.getString(R.string.hips_core_decline_error_unexpected_error),
      12
    )

    val miuraP2PEStatus = mpiClient?.p2peStatus(interfaceType)

    val p2PEStatus = miuraP2PEStatus?.let {
      logger.log(logTag,"getP2PEStatus isPINReady ${miuraP2PEStatus.isPINReady}")
      logger.log(logTag,"getP2PEStatus isSREDReady ${miuraP2PEStatus.isSREDReady}")
      logger.log(logTag,"getP2PEStatus isInitialised ${miuraP2PEStatus.isInitialised}")
      P2PEStatus(
        isPINReady = miuraP2PEStatus.isPINReady,
        isSREDReady = miuraP2PEStatus.isSREDReady,
        isInitialized = miuraP2PEStatus.isInitialised
      )
    } ?: throw HipsException(
      HipsDeclineErrorCode.UNEXPECTED_ERROR,
      resources.getString(R.string.hips_core_decline_error_unexpected_error),
      13
    )

    val miuraPEDConfig = mpiClient?.configuration

    val pedConfig = miuraPEDConfig?.let {
      PEDConfig(miuraPEDConfig)
    } ?: throw HipsException(
      HipsDeclineErrorCode.UNEXPECTED_ERROR,
      resources.getString(R.string.hips_core_decline_error_unexpected_error),
      14
    )

    return TerminalParams(
      batteryData = batteryData,
      softwareInfo = softwareInfo,
      p2peStatus = p2PEStatus,
      pedConfig = pedConfig
    )
  }
}
