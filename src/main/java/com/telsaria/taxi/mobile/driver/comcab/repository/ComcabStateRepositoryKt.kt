/*
 * Gives lazy access to the injector's state repository cast to ComcabStateRepository, and the cast
 * fails on first use if it is another type.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository

import com.telsaria.taxi.mobile.driver.core.injector.getRepositoryInjector

val comcabStateRepository: ComcabStateRepository by lazy {
    getRepositoryInjector().stateRepository as ComcabStateRepository
}
