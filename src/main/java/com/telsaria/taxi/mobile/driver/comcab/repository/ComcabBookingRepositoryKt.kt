/*
 * Lazily casts the injected booking repository to the Comcab type on first read.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository

import com.telsaria.taxi.mobile.driver.core.injector.repositoryInjector

val comcabBookingRepository by lazy { repositoryInjector.bookingRepository as ComcabBookingRepository }
