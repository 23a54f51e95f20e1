/*
 * Holds one shared PaymentsRepository, built on first access, and lazy synchronizes that creation
 * by default.
 */
package com.telsaria.taxi.mobile.driver.repository

val paymentsRepository: PaymentsRepository by lazy { PaymentsRepository() }
