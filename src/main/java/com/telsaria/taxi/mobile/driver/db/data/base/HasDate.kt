/*
 * Marks a type that exposes a mutable date property.
 */
package com.telsaria.taxi.mobile.driver.db.data.base

import java.util.Date

interface HasDate {
    var date: Date
}
