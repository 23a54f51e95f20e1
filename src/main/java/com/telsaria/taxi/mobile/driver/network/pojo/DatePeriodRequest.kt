/*
 * Request body holding an optional start date and end date, both null by default.
 */
package com.telsaria.taxi.mobile.driver.network.pojo

import java.util.Date

open class DatePeriodRequest {
    var startDate: Date? = null
    var endDate: Date? = null
}
