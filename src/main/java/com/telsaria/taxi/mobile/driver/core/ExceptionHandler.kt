/*
 * On an uncaught exception, launches an IO coroutine that calls app.stopMainService, reports the
 * error and then forwards it to the wrapped default handler; uncaughtException itself returns
 * without waiting for any of this.
 */
package com.telsaria.taxi.mobile.driver.core

import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.repository.stabilityIssuesRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ExceptionHandler constructor(
    private val defaultHandler: Thread.UncaughtExceptionHandler
) : Thread.UncaughtExceptionHandler {
    private val mutex by lazy { Mutex() }

    override fun uncaughtException(t: Thread, error: Throwable) {
        // Немедленно останавливаем основной сервис
        CoroutineScope(Dispatchers.IO).launch {
            app.stopMainService()
            // The mutex makes crashes from several threads report and forward one at a time.
            mutex.withLock {
                stabilityIssuesRepository.reportError(error)
                defaultHandler.uncaughtException(t, error)
            }
        }
    }
}
