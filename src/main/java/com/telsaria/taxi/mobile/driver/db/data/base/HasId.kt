/*
 * Marks a type that exposes a mutable UUID identifier.
 */
package com.telsaria.taxi.mobile.driver.db.data.base

import java.util.UUID

interface HasId {
    var id: UUID
}
