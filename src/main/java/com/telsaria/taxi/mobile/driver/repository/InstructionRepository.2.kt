package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.injector.repositoryInjector

/**
 * Created on first access, so repositoryInjector is consulted only once, when first needed.
 */
val instructionRepository: InstructionRepository by lazy {
    repositoryInjector.getInstructionRepository()
}
