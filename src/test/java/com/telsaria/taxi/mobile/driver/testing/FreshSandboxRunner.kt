/*
 * A JUnit runner that gives each test method its own instrumentation configuration, so tests do
 * not share a Robolectric sandbox, and that installs a default uncaught-exception handler before
 * each test.
 */
package com.telsaria.taxi.mobile.driver.testing

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Runs each test in its own Robolectric sandbox (a new class loader), so the app's process-wide state
 * (objects, lazies, cached preferences) starts fresh for every test, as on a new process start.
 */
class FreshSandboxRunner(klass: Class<*>) : RobolectricTestRunner(klass) {
    /**
     * The excluded class name is unique for each test class and method and need not exist; it only
     * makes this configuration unequal to every other test's, so a sandbox built for another test
     * is not reused.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("sandbox.per.test.${method.declaringClass.name}.${method.name}")
            .build()

    /** Android's runtime gives every app process a default crash handler before the application starts. */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // Prints only the thread name and the exception's toString, with no stack trace.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("FATAL EXCEPTION: ${t.name}: $e") }
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
