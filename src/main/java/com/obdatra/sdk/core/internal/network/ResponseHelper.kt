/*
 * Declares a single callback that receives a nullable string to save.
 */
package com.obdatra.sdk.core.internal.network

interface ResponseHelper {
  fun save(value: String?)
}
