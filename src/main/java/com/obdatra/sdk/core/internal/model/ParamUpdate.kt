/*
 * Holds one parameter file with its type, version, Base64-encoded content and resource URL. Index
 * and total default to 0.
 */
package com.obdatra.sdk.core.internal.model

import com.obdatra.sdk.core.internal.types.ParamFileType

data class ParamUpdate(

    val index: Int = 0,

    val total: Int = 0,

    val id: String,

    val fileName: String,

    val fileType: ParamFileType,

    val fileVersion: String,

    val fileContentBase64: String,

    val resourceUrl: String
)
