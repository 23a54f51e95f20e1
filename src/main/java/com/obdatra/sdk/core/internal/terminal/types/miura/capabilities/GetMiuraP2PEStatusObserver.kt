/*
 * Turns MiuraManager's callback-based P2PE status query into an Observable that emits a single
 * P2PEStatus and then completes. subscribeActual creates one Listener per subscriber. The Listener
 * starts the query in its initializer, so every subscription triggers its own request. The same
 * Listener is the Disposable passed to onSubscribe.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.capabilities

import androidx.annotation.RestrictTo

import com.obdatra.sdk.android.terminal.miura.api.executor.MiuraManager
import com.obdatra.sdk.android.terminal.miura.api.listener.ApiP2PEStatusListener
import com.obdatra.sdk.core.internal.model.SimpleDisposable
import com.obdatra.sdk.core.internal.result.P2PEStatus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

import com.obdatra.sdk.android.terminal.miura.api.objects.P2PEStatus as ApiP2PEStatus

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class GetMiuraP2PEStatusObserver constructor(
  private val miuraManager: MiuraManager
) : Observable<P2PEStatus>() {

  override fun subscribeActual(observer: Observer<in P2PEStatus>) {
    observer.onSubscribe(Listener(miuraManager, observer))
  }

  private class Listener(
    miuraManager: MiuraManager,
    private val observer: Observer<in P2PEStatus>
  ) : SimpleDisposable(), ApiP2PEStatusListener {

    init {
      miuraManager.getP2PEStatus(this)
    }

    /**
     * The API's failure callback carries no detail, so the observer receives a generic Throwable;
     * nothing is sent once the subscription is disposed.
     */
    override fun onError() {
      if (!isDisposed) {
        observer.onError(Throwable("GetMiuraP2PEStatus: Request failed"))
      }
    }

    /**
     * Copies the three readiness flags from the API object into the SDK's own P2PEStatus in the
     * same order: PIN, SRED, initialised.
     */
    override fun onSuccess(status: ApiP2PEStatus) {
      if (!isDisposed) {
        observer.onNext(P2PEStatus(
          status.isPINReady,
          status.isSREDReady,
          status.isInitialised
        ))
        observer.onComplete()
      }
    }

    override fun onDispose() {}
  }
}
