/*
 * Wraps MiuraManager's asynchronous battery-status request as an RxJava Observable that emits one
 * BatteryData and then completes, or signals an error. Each subscription builds a new Listener.
 * The Listener sends the request from its constructor and is then handed to the observer as the
 * Disposable. Both callbacks check isDisposed, so a result that arrives after disposal is dropped.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.capabilities

import androidx.annotation.RestrictTo

import com.obdatra.sdk.android.terminal.miura.api.executor.MiuraManager
import com.obdatra.sdk.android.terminal.miura.api.listener.ApiBatteryStatusListener
import com.obdatra.sdk.core.internal.model.SimpleDisposable
import com.obdatra.sdk.core.internal.result.BatteryData
import com.obdatra.sdk.core.internal.types.ChargingStatus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class GetMiuraBatteryObserver constructor(
  private val miuraManager: MiuraManager
) : Observable<BatteryData>() {

  override fun subscribeActual(observer: Observer<in BatteryData>) {
    observer.onSubscribe(Listener(miuraManager, observer))
  }

  private class Listener(
    miuraManager: MiuraManager,
    private val observer: Observer<in BatteryData>
  ) : SimpleDisposable(), ApiBatteryStatusListener {

    init {
      miuraManager.getBatteryStatus(this)
    }

    override fun onError() {
      if (!isDisposed) {
        observer.onError(Throwable("GetMiuraPEDConfig: Request failed"))
      }
    }

    /**
     * Charging status arrives first here but goes second into BatteryData, after the level, once
     * ChargingStatus.map has converted the raw Int.
     */
    override fun onSuccess(chargingStatus: Int, batteryLevel: Int) {
      if (!isDisposed) {
        observer.onNext(BatteryData(batteryLevel, ChargingStatus.map(chargingStatus)))
        observer.onComplete()
      }
    }

    override fun onDispose() {}
  }
}
