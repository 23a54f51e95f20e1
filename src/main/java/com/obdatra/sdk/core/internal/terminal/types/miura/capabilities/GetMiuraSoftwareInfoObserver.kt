/*
 * Adapts MiuraManager's software info query to an Observable that emits one SoftwareInfo and then
 * completes. subscribeActual builds a Listener for each subscriber. The Listener issues the query
 * from its initializer and is handed to the observer as the Disposable. Results or errors that
 * reach it after disposal are ignored.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.capabilities

import androidx.annotation.RestrictTo

import com.obdatra.sdk.android.terminal.miura.api.executor.MiuraManager
import com.obdatra.sdk.android.terminal.miura.api.listener.ApiGetSoftwareInfoListener
import com.obdatra.sdk.core.internal.model.SimpleDisposable
import com.obdatra.sdk.core.internal.result.SoftwareInfo

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

import com.obdatra.sdk.android.terminal.miura.api.objects.SoftwareInfo as ApiSoftwareInfo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class GetMiuraSoftwareInfoObserver constructor(
  private val miuraManager: MiuraManager
) : Observable<SoftwareInfo>() {

  override fun subscribeActual(observer: Observer<in SoftwareInfo>) {
    observer.onSubscribe(Listener(miuraManager, observer))
  }

  private class Listener(
    miuraManager: MiuraManager,
    private val observer: Observer<in SoftwareInfo>
  ) : SimpleDisposable(), ApiGetSoftwareInfoListener {

    init {
      miuraManager.getSoftwareInfo(this)
    }

    override fun onError() {
      if (!isDisposed) {
        observer.onError(Throwable("GetMiuraSoftwareInfo: Request failed"))
      }
    }

    /**
     * Serial number, OS type and version, and MPI type and version are copied from the API object.
     * The last two arguments, named isOsVersionValid and isMpiVersionValid in
     * MiuraTerminalInfoLoader, are fixed to true and not read from the response.
     */
    override fun onSuccess(softwareInfo: ApiSoftwareInfo) {
      if (!isDisposed) {
        observer.onNext(SoftwareInfo(
          softwareInfo.serialNumber,
          softwareInfo.osType,
          softwareInfo.osVersion,
          softwareInfo.mpiType,
          softwareInfo.mpiVersion,
          true, // TODO confirm that these are correct
          true
        ))
        observer.onComplete()
      }
    }

    override fun onDispose() {}
  }
}
