/*
 * Groups the serial number with OS and MPI type and version, and gives each version its own
 * validity flag.
 */
package com.obdatra.sdk.core.internal.result

data class SoftwareInfo(
    val serialNumber: String,
    val osType: String,
    val osVersion: String,
    val mpiType: String,
    val mpiVersion: String,
    val isOsVersionValid: Boolean,
    val isMpiVersionValid: Boolean
)
