/*
 * Holds a news time filter as a number of days.
 */
package com.telsaria.taxi.mobile.driver.ui.news

class TimeRangeNewsFilter(
    val periodInDays: Int
)
