/*
 * Describes one update item, whose content, resource URI and version may each be null.
 */
package com.obdatra.sdk.core.internal.model

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class Updates(
    val id: String,
    val name: String,
    val file_type: String,
    val content_base64: String?,
    val resource_uri: String?,
    val version: String?
)
