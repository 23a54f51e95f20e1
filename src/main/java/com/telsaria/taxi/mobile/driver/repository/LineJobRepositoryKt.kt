/*
 * Exposes one shared LineJobRepository, taken from the repository injector on first access.
 */
@file:JvmName("LineJobRepositoryKt")

package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.injector.getRepositoryInjector

val lineJobRepository: LineJobRepository by lazy { getRepositoryInjector().lineJobRepository }
