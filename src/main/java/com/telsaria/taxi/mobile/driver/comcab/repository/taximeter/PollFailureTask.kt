/*
 * Passes an exception to the repository's poll failure handling as a suspendable step.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter

internal class PollFailureTask(
    private val repository: TaximeterPollRepository,
    private val exception: Throwable
) {

    suspend fun execute() {
        repository.onPollFailure(exception)
    }
}
