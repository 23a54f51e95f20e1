package com.telsaria.taxi.mobile.driver.repository

/**
 * Created on first access and then shared as a single instance.
 */
val routeRepository: RouteRepository by lazy { RouteRepository() }
