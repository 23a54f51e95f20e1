/*
 * Supplies the foreground service class; a subclass can override the getter to return a subclass
 * of MainForegroundService.
 */
package com.telsaria.taxi.mobile.driver.core.injector

import com.telsaria.taxi.mobile.driver.service.MainForegroundService

open class ServiceInjector {

    open val mainForegroundServiceClass: Class<out MainForegroundService>
        get() = MainForegroundService::class.java
}
