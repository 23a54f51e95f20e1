/*
 * DAO for per-terminal settings rows, read either once or as an Observable.
 */
package com.obdatra.sdk.core.internal.database.dao

import com.obdatra.sdk.core.internal.model.TerminalSettingsLocal
import io.reactivex.rxjava3.core.Observable

/**
 * Settings of each terminal, by its Bluetooth address. Implemented by TerminalSettingsDao_Impl.
 */
abstract class TerminalSettingsDao : BaseDao<TerminalSettingsLocal>() {
    abstract fun getSettings(macAddress: String): TerminalSettingsLocal?

    abstract fun getSettingsObservable(macAddress: String): Observable<TerminalSettingsLocal>

    /**
     * Looks the row up, then deletes it by entity in a second call, so an address with no stored
     * settings does nothing.
     */
    open fun deleteSettings(macAddress: String) {
        getSettings(macAddress)?.let { delete(it) }
    }
}
