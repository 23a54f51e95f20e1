/*
 * Provides a private suspend extension on InstructionApi that loads the instruction list from the
 * server.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.InstructionApi
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.LoadInstructionListResponse

/**
 * Delegates straight to getInstructions and returns its RestResponse unchanged.
 */
private suspend fun InstructionApi.loadInstructions(): RestResponse<LoadInstructionListResponse> = getInstructions()
