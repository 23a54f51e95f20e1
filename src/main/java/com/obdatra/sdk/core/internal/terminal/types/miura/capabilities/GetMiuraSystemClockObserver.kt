/*
 * Wraps MiuraManager's system clock request in an Observable that emits the terminal's clock as
 * one SystemClock value and completes. Each subscription creates a Listener that sends the request
 * as it is constructed and acts as the subscriber's Disposable. Both callbacks do nothing once it
 * is disposed.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.capabilities

import androidx.annotation.RestrictTo

import com.obdatra.sdk.android.terminal.miura.api.executor.MiuraManager
import com.obdatra.sdk.android.terminal.miura.api.listener.ApiGetSystemClockListener
import com.obdatra.sdk.core.internal.model.SimpleDisposable
import com.obdatra.sdk.core.internal.result.SystemClock

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

import java.util.Date

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class GetMiuraSystemClockObserver constructor(
  private val miuraManager: MiuraManager
) : Observable<SystemClock>() {

  override fun subscribeActual(observer: Observer<in SystemClock>) {
    observer.onSubscribe(Listener(miuraManager, observer))
  }

  private class Listener(
    miuraManager: MiuraManager,
    private val observer: Observer<in SystemClock>
  ) : SimpleDisposable(), ApiGetSystemClockListener {

    init {
      miuraManager.getSystemClock(this)
    }

    override fun onError() {
      if (!isDisposed) {
        observer.onError(Throwable("GetMiuraSystemClock: Request failed"))
      }
    }

    /**
     * The Date from the API is wrapped unchanged in SystemClock.
     */
    override fun onSuccess(date: Date) {
      if (!isDisposed) {
        observer.onNext(SystemClock(date))
        observer.onComplete()
      }
    }

    override fun onDispose() {}
  }
}
