/*
 * Coroutine exception handler that turns an uncaught failure into a PollFailureTask, so the
 * repository can react to the error in a new coroutine in the given scope.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StartPollingExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val scope: CoroutineScope,
    private val repository: TaximeterPollRepository
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Launched rather than called because handleException cannot suspend.
        scope.launch { PollFailureTask(repository, exception).execute() }
    }
}
