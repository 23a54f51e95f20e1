/*
 * Sealed set of taximeter states, each with a byte id and a name; only MeterFailure is a class,
 * carrying the Throwable behind each failure.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter

sealed class TaximeterStatus(val id: Byte, val name: String) {
    object NotInitialized : TaximeterStatus(-1, "NotInitialized")
    object Off : TaximeterStatus(0, "Off")
    object ForHire : TaximeterStatus(1, "ForHire")
    object Hired : TaximeterStatus(2, "Hired")
    object Stopped : TaximeterStatus(3, "Stopped")
    class MeterFailure(val exception: Throwable) : TaximeterStatus(4, "MeterFailure")
}
