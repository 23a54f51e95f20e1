/*
 * Wraps a serializable map of config versions; EMPTY is one shared instance whose HashMap can
 * still be changed in place.
 */
package com.obdatra.sdk.core.internal.result

import java.io.Serializable
import java.util.HashMap

data class PEDConfig(
    val configVersions: HashMap<String, String>
) : Serializable {
    companion object {
        val EMPTY: PEDConfig = PEDConfig(HashMap())
    }
}
