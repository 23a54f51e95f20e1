/*
 * DAO for locally kept reversal rows, which HipsEmvReversalRequestBody.map() builds;
 * getTransactions returns every stored row.
 */
package com.obdatra.sdk.core.internal.database.dao

import com.obdatra.sdk.core.internal.model.ReversalTransactionsLocal

/**
 * Reversals that could not be sent yet. Implemented by ReversalTransactionsDao_Impl.
 */
abstract class ReversalTransactionsDao : BaseDao<ReversalTransactionsLocal>() {
    abstract fun getTransactions(): List<ReversalTransactionsLocal>
}
