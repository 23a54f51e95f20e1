/*
 * Exposes MiuraManager's PED configuration request as an Observable that yields one PEDConfig and
 * completes, or fails with a generic error. One Listener is made per subscription. Its initializer
 * sends the request, and it serves as the subscriber's Disposable. isDisposed guards both
 * callbacks.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.capabilities

import androidx.annotation.RestrictTo

import com.obdatra.sdk.android.terminal.miura.api.executor.MiuraManager
import com.obdatra.sdk.android.terminal.miura.api.listener.ApiGetConfigListener
import com.obdatra.sdk.core.internal.model.SimpleDisposable
import com.obdatra.sdk.core.internal.result.PEDConfig

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

import java.util.HashMap

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class GetMiuraPEDConfigObserver constructor(
  private val miuraManager: MiuraManager
) : Observable<PEDConfig>() {

  override fun subscribeActual(observer: Observer<in PEDConfig>) {
    observer.onSubscribe(Listener(miuraManager, observer))
  }

  private class Listener(
    miuraManager: MiuraManager,
    private val observer: Observer<in PEDConfig>
  ) : SimpleDisposable(), ApiGetConfigListener {

    init {
      miuraManager.getPEDConfig(this)
    }

    override fun onError() {
      if (!isDisposed) {
        observer.onError(Throwable("GetMiuraPEDConfig: Request failed"))
      }
    }

    /**
     * The String-to-String map of configuration versions is wrapped as it stands in PEDConfig.
     * onComplete follows at once because only one value is ever emitted.
     */
    override fun onSuccess(configVersions: HashMap<String, String>) {
      if (!isDisposed) {
        observer.onNext(PEDConfig(configVersions))
        observer.onComplete()
      }
    }

    override fun onDispose() {}
  }
}
