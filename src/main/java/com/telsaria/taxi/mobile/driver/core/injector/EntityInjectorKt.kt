/*
 * Takes entityInjector from App.instance rather than app, and caches it after the first access.
 */
@file:JvmName("EntityInjectorKt")

package com.telsaria.taxi.mobile.driver.core.injector

import com.telsaria.taxi.mobile.driver.App

val entityInjector by lazy { App.instance.entityInjector }
