/*
 * DAO for the stored offline batch, which OfflineBatchRepository reads whole and from which it
 * deletes the entries the server settled.
 */
package com.obdatra.sdk.core.internal.database.dao

import com.obdatra.sdk.core.internal.model.OfflineBatchLocal

/**
 * Payments taken offline and not yet uploaded. Implemented by OfflineBatchDao_Impl.
 */
abstract class OfflineBatchDao : BaseDao<OfflineBatchLocal>() {
    abstract fun getBatch(): List<OfflineBatchLocal>

    abstract fun deleteAll(list: List<OfflineBatchLocal>)
}
