/*
 * Models each stage and outcome of a payment flow as one closed set of result values. Stages that
 * carry no data are singleton objects, so they compare by identity. Stages that carry data are
 * data classes, so they compare by content.
 */
package com.obdatra.sdk.core.internal.result

import com.obdatra.sdk.core.internal.model.PaymentBundle

/**
 * Because the class is sealed, a `when` over a PaymentResult can be exhaustive without an else
 * branch, so adding a subtype forces every such `when` to handle it.
 */
sealed class PaymentResult {
    object Idle : PaymentResult()

    data class OnConnectionResult(val connectionResult: ConnectionResult) : PaymentResult()
    object Connecting : PaymentResult()
    object Connected : PaymentResult()
    object TipFlowStart : PaymentResult()
    object TipFlowComplete : PaymentResult()

    object OfflineTransactionStored : PaymentResult()
    object ReversalTransactionStored : PaymentResult()
    object ReversalInProgress : PaymentResult()
    object ReversalSuccess : PaymentResult()

    /**
     * These three variants carry the same PaymentBundle type, so only the subtype tells them
     * apart.
     */
    data class StartContactlessTransaction(val paymentBundle: PaymentBundle) : PaymentResult()
    data class StartChipTransaction(val paymentBundle: PaymentBundle) : PaymentResult()
    data class StartSwipeTransaction(val paymentBundle: PaymentBundle) : PaymentResult()
    data class PaymentTransaction(val result: HipsUiTransaction.Result.Transaction) : PaymentResult()
    /**
     * The Boolean payload lets this one type report both a present and an absent card.
     */
    data class CardIsPresent(val isCardPresent: Boolean) : PaymentResult()

    object InsertOrSwipe : PaymentResult()
    object InsertCard : PaymentResult()
    object ContactingAcquirer : PaymentResult()
    object SwipeCard : PaymentResult()

    object ProcessingAuthentication : PaymentResult()
    object ScaStepUpRequired : PaymentResult()
    data class Failure(val paymentFailure: HipsUiTransaction.Result.Failed) : PaymentResult()
}
