/*
 * Passes an MPI notification to one of two static handlers chosen by id, casting the stored
 * callback, inputs and payload to the types that handler takes.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.magswipe

import com.obdatra.sdk.android.terminal.miura.events.MpiEventHandler
import com.obdatra.sdk.android.terminal.miura.tlv.CardData
import com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps.MiuraTipFlow
import java.io.Serializable
import java.util.concurrent.BlockingQueue
import kotlin.jvm.internal.Ref

class MagSwipeEventHandler(
    val callback: Any?,
    val inputs: Serializable,
    val id: Int
) : MpiEventHandler {
    override fun handle(notificationPayload: Any?) {
        // Only id 0 goes to the mag-swipe card handler; any other id goes to the tip key handler,
        // so mismatched stored types fail with ClassCastException here.
        when (id) {
            0 -> MiuraMagSwipeStep.onCardStatusChanged(
                callback as MiuraMagSwipeStep,
                inputs as BlockingQueue<CardData>,
                notificationPayload as CardData
            )

            else -> MiuraTipFlow.handleTipKeyPress(
                callback as Ref.BooleanRef,
                inputs as Ref.BooleanRef,
                notificationPayload as Int?
            )
        }
    }
}
