package com.telsaria.taxi.mobile.driver.testing

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Runs each test in its own Robolectric sandbox (a new class loader), so the app's process-wide state
 * (objects, lazies, cached preferences) starts fresh for every test, as on a new process start.
 */
class FreshSandboxRunner(klass: Class<*>) : RobolectricTestRunner(klass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("sandbox.per.test.${method.declaringClass.name}.${method.name}")
            .build()
}
