/*
 * Row types for the news list: a news entry or a date header.
 */
package com.telsaria.taxi.mobile.driver.ui.news.adapter

import com.telsaria.taxi.mobile.driver.db.data.DriverNews
import java.util.Date

sealed class DriverNewsModel {
    class NewsModel(val news: DriverNews) : DriverNewsModel()
    class DateModel(val date: Date) : DriverNewsModel()
}
