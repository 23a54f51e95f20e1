/*
 * Caches app's service injector on first read, so a later replacement on app is not seen here.
 */
@file:JvmName("ServiceInjectorKt")

package com.telsaria.taxi.mobile.driver.core.injector

import com.telsaria.taxi.mobile.driver.app

val serviceInjector by lazy { app.serviceInjector }
