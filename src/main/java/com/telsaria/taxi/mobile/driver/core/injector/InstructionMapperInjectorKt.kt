/*
 * Caches app.instructionMapperInjector on first read; later reads skip the lookup entirely.
 */
@file:JvmName("InstructionMapperInjectorKt")

package com.telsaria.taxi.mobile.driver.core.injector

import com.telsaria.taxi.mobile.driver.app

val instructionMapperInjector by lazy { app.instructionMapperInjector }
