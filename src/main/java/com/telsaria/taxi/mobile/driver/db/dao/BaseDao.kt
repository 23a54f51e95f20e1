/*
 * Generic Room write operations that every entity DAO below inherits, so each one only declares
 * its own queries.
 */
package com.telsaria.taxi.mobile.driver.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseDao<T> {
    /**
     * With REPLACE, a row whose primary key already exists is overwritten instead of making the
     * insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insert(obj: T)
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insert(obj: List<T>)
    @Update suspend fun update(obj: T)
    @Update suspend fun update(obj: List<T>)
    @Delete suspend fun delete(obj: T)
    @Delete suspend fun delete(obj: List<T>)
}
