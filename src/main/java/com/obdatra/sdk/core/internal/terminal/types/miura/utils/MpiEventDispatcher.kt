package com.obdatra.sdk.core.internal.terminal.types.miura.utils

import com.obdatra.sdk.android.terminal.miura.events.ConnectionInfo
import com.obdatra.sdk.android.terminal.miura.events.MpiEventHandler
import com.obdatra.sdk.android.terminal.miura.tlv.CardData
import com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps.MiuraEmvTransactionStep
import io.reactivex.rxjava3.core.ObservableEmitter
import java.io.Serializable
import java.util.concurrent.BlockingQueue
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/**
 * Bridges one MpiEventHandler to one of three handlers chosen by kind. The target, callback and
 * context must match that handler's types. Otherwise the casts throw ClassCastException when an
 * event arrives, not when the dispatcher is built.
 */
class MpiEventDispatcher(val target: Any, val kind: Int, val callback: Any, val context: Serializable) : MpiEventHandler {

    /**
     * The generic casts are unchecked, so a wrong emitter type inside Function1 only fails later,
     * inside the handler.
     */
    override fun handle(eventData: Any?) =
            when (kind) {
                // Kind 0 is the disconnect handler and kind 1 the connect handler. Both expect a
                // ConnectionInfo event.
                0 -> RxConnector.onBluetoothDisconnected(target as RxConnector, callback as Function1<ObservableEmitter<ConnectionInfo>, Unit>, context as Ref.BooleanRef, eventData as ConnectionInfo)
                // Shares its callback and flag types with kind 0, so swapping the two kinds still
                // runs, but calls the wrong handler.
                1 -> RxConnector.onBluetoothConnected(target as RxConnector, callback as Function1<ObservableEmitter<ConnectionInfo>, Unit>, context as Ref.BooleanRef, eventData as ConnectionInfo)
                else -> MiuraEmvTransactionStep.handleCardStatusChanged(target as Ref.IntRef, callback as MiuraEmvTransactionStep, context as BlockingQueue<CardData>, eventData as CardData)
            }
}
