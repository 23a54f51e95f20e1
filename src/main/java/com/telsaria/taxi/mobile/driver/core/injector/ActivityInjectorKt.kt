/*
 * Fetches app.activityInjector on first read, then reuses that same instance.
 */
@file:JvmName("ActivityInjectorKt")

package com.telsaria.taxi.mobile.driver.core.injector

import com.telsaria.taxi.mobile.driver.app

val activityInjector by lazy { app.activityInjector }
