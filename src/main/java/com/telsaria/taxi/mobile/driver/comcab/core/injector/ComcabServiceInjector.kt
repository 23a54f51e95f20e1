/*
 * Points the shared service setup at ComcabMainForegroundService. It returns only the Class, not
 * an instance, so no service is created here.
 */
package com.telsaria.taxi.mobile.driver.comcab.core.injector

import com.telsaria.taxi.mobile.driver.comcab.service.ComcabMainForegroundService
import com.telsaria.taxi.mobile.driver.core.injector.ServiceInjector
import com.telsaria.taxi.mobile.driver.service.MainForegroundService

class ComcabServiceInjector : ServiceInjector() {
    override val mainForegroundServiceClass: Class<out MainForegroundService> get() = ComcabMainForegroundService::class.java
}
