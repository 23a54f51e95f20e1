@file:JvmName("ViewModelInjectorKt")

package com.telsaria.taxi.mobile.driver.core.injector

import com.telsaria.taxi.mobile.driver.app

val viewModelInjector by lazy { app.viewModelInjector }
