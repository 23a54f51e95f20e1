/*
 * Reads the injector's login repository once, on first access, then caches it.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.injector.repositoryInjector

val loginRepository: LoginRepository by lazy { repositoryInjector.loginRepository }
