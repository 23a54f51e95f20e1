/*
 * Each getter reads the same-named top-level repository property on every call and returns it,
 * adding no state of its own, so getter callers and property callers always reach the same object.
 */
package com.telsaria.taxi.mobile.driver.repository

/*
 * Function forms of the repository accessors, for callers written against the Java getter names.
 */
fun getBookingRepository() = bookingRepository
fun getDriverRepository() = driverRepository
fun getLoginRepository() = loginRepository
fun getStateRepository() = stateRepository
fun getInstructionRepository() = instructionRepository
fun getAppEventRepository() = appEventRepository
fun getChatRepository() = chatRepository
fun getNewsRepository() = newsRepository
fun getRouteRepository() = routeRepository
fun getUpdateRepository() = updateRepository
fun getStabilityIssuesRepository() = stabilityIssuesRepository
