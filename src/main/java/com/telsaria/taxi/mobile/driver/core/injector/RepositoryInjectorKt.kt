/*
 * Exposes app's repository injector as a top-level value, read once and cached.
 */
@file:JvmName("RepositoryInjectorKt")

package com.telsaria.taxi.mobile.driver.core.injector

import com.telsaria.taxi.mobile.driver.app

val repositoryInjector by lazy { app.repositoryInjector }
