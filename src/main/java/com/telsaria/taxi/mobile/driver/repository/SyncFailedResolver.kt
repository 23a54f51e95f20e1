/*
 * Hands the UUID of a failed sync to InstructionRepository.resolveSyncFailed and returns the
 * repository's ScreenState as is.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import java.util.UUID

@Suppress("FunctionName")
internal class SyncFailedResolver(private val repository: InstructionRepository) {

    suspend operator fun invoke(uuid: UUID): ScreenState {
        return repository.resolveSyncFailed(uuid)
    }
}
