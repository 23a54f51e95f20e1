/*
 * Pairs firmware and MPI version strings with a list of named parameter versions.
 */
package com.obdatra.sdk.core.internal.model

data class ParamVersionsEntity(
    val firmware: String,
    val mpi: String,
    val parameters: List<Parameters>
)
