/*
 * Holds the data read from a card swipe: masked track 2 data, optional SRED data and key serial
 * number, and optional plain track contents. It is Serializable, so it can be passed or stored as
 * one object. Both checks read only the service code inside the masked track 2 data, never the
 * plain tracks.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import com.obdatra.sdk.android.terminal.miura.enums.ServiceCode
import com.obdatra.sdk.android.terminal.miura.tlv.Track2Data
import java.io.Serializable

data class MagSwipeSummary (
    val maskedTrack2Data: Track2Data,
    val sredData: String?,
    val sredKSN: String?,
    val plainTrack1Data: String?,
    val plainTrack2Data: Track2Data?,
    val plainTrack1String: String?,
    val plainTrack2String: String?,
    val plainTrack3String: String?,
) : Serializable {
    /**
     * Does the card's service code ask for the chip to be used?
     */
    fun isChipInsertRequired(): Boolean {
        // Only the first service-code digit decides chip use, and either interchange value that
        // asks for the chip returns true.
        return when(this.maskedTrack2Data.serviceCode.firstDigit) {
            ServiceCode.ServiceCodeFirstDigit.InternationalInterchange_UseIC -> true
            ServiceCode.ServiceCodeFirstDigit.NationalInterchangeOnly_UseIC -> true
            else -> false
        }
    }

    /**
     * Does the card's service code require or allow a PIN?
     */
    fun isPinRequired(): Boolean {
        return when(this.maskedTrack2Data.serviceCode.thirdDigit)  {
            ServiceCode.ServiceCodeThirdDigit.NoRestrictions_PINRequired -> true
            ServiceCode.ServiceCodeThirdDigit.ATMOnly_PINRequired -> true
            ServiceCode.ServiceCodeThirdDigit.GoodsAndServicesOnly_NoCash_PINRequired -> true

            // PIN-optional codes also return true, so callers get true whether a PIN is required
            // or merely allowed.
            ServiceCode.ServiceCodeThirdDigit.NoRestrictions_PINOptional -> true
            ServiceCode.ServiceCodeThirdDigit.GoodsAndServicesOnly_NoCash_PINOptional -> true
            else -> false
        }
    }
}
