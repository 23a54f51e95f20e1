/*
 * The first access reads app.fragmentInjector, and the lazy delegate then returns that cached
 * instance.
 */
@file:JvmName("FragmentInjectorKt")

package com.telsaria.taxi.mobile.driver.core.injector

import com.telsaria.taxi.mobile.driver.app

val fragmentInjector by lazy { app.fragmentInjector }
