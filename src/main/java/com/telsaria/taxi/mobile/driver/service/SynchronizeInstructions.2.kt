package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.repository.instructionRepository

/**
 * Synchronizes instructions through the instruction repository.
 */
suspend fun synchronizeInstructions() = instructionRepository.synchronizeInstructionsAsync()
