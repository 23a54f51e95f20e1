/*
 * Lets an entity expose its status as an IdEnum with a String id.
 */
package com.telsaria.taxi.mobile.driver.db.data

import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum

interface EntityWithStatus {
    val status: IdEnum<String>
}
