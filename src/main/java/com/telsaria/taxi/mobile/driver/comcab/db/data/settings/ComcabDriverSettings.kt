/*
 * Adds three driver options to the shared driver settings, defaulting to false, zero and false. It
 * overrides equality and hashing so these options count alongside the superclass state.
 */
package com.telsaria.taxi.mobile.driver.comcab.db.data.settings

import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings

class ComcabDriverSettings(
    val byodDriver: Boolean = false,
    val taximeterConnectionTimeout: Int = 0,
    val taximeterMandatory: Boolean = false
) : DriverSettings() {

    /**
     * Two settings are equal only when they have the same runtime class, the superclass fields
     * match, and byodDriver, taximeterConnectionTimeout and taximeterMandatory match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes instead of using is, so a subclass instance never equals a
        // plain ComcabDriverSettings and equals stays symmetric.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        // The class check above guarantees this cast succeeds.
        other as ComcabDriverSettings

        if (byodDriver != other.byodDriver) return false
        if (taximeterConnectionTimeout != other.taximeterConnectionTimeout) return false
        if (taximeterMandatory != other.taximeterMandatory) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the superclass hash and folds in the three fields that equals compares, each
        // with the factor 31, so equal objects hash alike.
        var result = super.hashCode()
        result = 31 * result + byodDriver.hashCode()
        // The Int is added as its own value, which is its hash.
        result = 31 * result + taximeterConnectionTimeout
        result = 31 * result + taximeterMandatory.hashCode()
        return result
    }
}
