/*
 * Wraps one device error message as the body of an error report.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.stability

data class ReportDeviceErrorRequest(val error: String)
