/*
 * Identifies a batch only by its hash string, and the class is restricted to the library group.
 */
package com.obdatra.sdk.core.internal.model

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class Batch(
    val hash: String
)
