/*
 * Returns MainActivity's class through an open getter that subclasses may override with a subtype.
 */
package com.telsaria.taxi.mobile.driver.core.injector

import com.telsaria.taxi.mobile.driver.ui.MainActivity

open class ActivityInjector {

    open val mainActivityClass: Class<out MainActivity>
        get() = MainActivity::class.java
}
