/*
 * Replaces the base instruction repository's processing context with the Comcab variant, passing
 * the same API and database handles straight through.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository

import com.telsaria.taxi.mobile.driver.comcab.repository.context.ComcabInstructionProcessingContext
import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.network.ApiManager
import com.telsaria.taxi.mobile.driver.repository.InstructionRepository
import com.telsaria.taxi.mobile.driver.repository.context.InstructionProcessingContext

class ComcabInstructionRepository : InstructionRepository() {

    override fun createInstructionProcessingContext(
        api: ApiManager,
        database: AppDatabase
    ): InstructionProcessingContext {
        // Each call returns a new context instance over the given api and database.
        return ComcabInstructionProcessingContext(api, database)
    }
}
