/*
 * Response message whose second byte selects the taximeter status.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message

import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.TaximeterStatus

/**
 * 0xXX - message type
 * 0xXX - status
 */
class StatusResponseMessage : TaximeterMessage() {

    val status: TaximeterStatus
        get() = if (isValid) {
            // Ids 1, 2 and 3 map to ForHire, Hired and Stopped, and any other byte, 0 or 4
            // included, falls back to Off; an incomplete or bad-checksum message yields
            // NotInitialized.
            when (bytes[1]) {
                TaximeterStatus.ForHire.id -> TaximeterStatus.ForHire
                TaximeterStatus.Hired.id -> TaximeterStatus.Hired
                TaximeterStatus.Stopped.id -> TaximeterStatus.Stopped
                else -> TaximeterStatus.Off
            }
        } else TaximeterStatus.NotInitialized

    override fun toString() = "StatusResponseMessage(${super.toString()}, status=${status.name}) "
}
