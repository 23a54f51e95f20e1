/*
 * Base for the DAOs: subclasses supply insert, update and delete, and upsert is built from those
 * three.
 */
package com.obdatra.sdk.core.internal.database.dao

/**
 * Writes shared by the SDK's DAOs. Inserts ignore an existing id (they return -1 for it), so
 * upsert updates those rows instead.
 */
abstract class BaseDao<T> {
    abstract fun insert(item: T): Long

    abstract fun insert(list: List<T>): List<Long>

    abstract fun update(item: T)

    abstract fun update(list: List<T>)

    abstract fun delete(item: T)

    open fun upsert(item: T) {
        if (insert(item) == -1L) update(item)
    }

    open fun upsert(list: List<T>) {
        val ids = insert(list)
        // Only items whose insert returned -1 are updated. For example, ids [5, -1, 7] update just
        // the second item, and no update runs when no insert was ignored.
        list.filterIndexed { index, _ -> ids[index] == -1L }.takeIf { it.isNotEmpty() }?.let { update(it) }
    }
}
