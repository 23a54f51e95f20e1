/*
 * Exposes Driver's class through an overridable getter, so subclasses can supply a Driver subtype.
 */
package com.telsaria.taxi.mobile.driver.core.injector

import com.telsaria.taxi.mobile.driver.db.data.Driver

open class EntityInjector {

    open val driverClass: Class<out Driver>
        get() = Driver::class.java
}
