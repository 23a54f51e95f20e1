/*
 * Reads app.delegateInjector once, on first access, and returns that object afterwards.
 */
@file:JvmName("DelegateInjectorKt")

package com.telsaria.taxi.mobile.driver.core.injector

import com.telsaria.taxi.mobile.driver.app

val delegateInjector by lazy { app.delegateInjector }
