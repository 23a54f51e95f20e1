/*
 * Implements ResponseHelper by passing each saved value, which may be null, to the token store
 * under the configured path after toPath converts it.
 */
package com.obdatra.sdk.core.internal.network

import com.obdatra.sdk.core.internal.ext.toPath
import com.obdatra.sdk.core.internal.terminal.device.Store
import com.obdatra.sdk.core.internal.terminal.device.TerminalTokenStore

class AuthResponseHelper(
  val store: Store<TerminalTokenStore.Load>,
  val path: String
) : ResponseHelper {

  override fun save(value: String?) {
    store.save(value, path.toPath())
  }
}
