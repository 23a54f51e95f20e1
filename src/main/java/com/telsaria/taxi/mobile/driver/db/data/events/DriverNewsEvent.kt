/*
 * Wraps a driver news item as an OTHER-group event, with its title and body taken directly from
 * the news.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.containsHTML
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.db.data.DriverNews

class DriverNewsEvent(val news: DriverNews) : AppEventMessage() {
    override val eventTitle: String = news.title
    override val eventMessage: String = news.body
    override val group: Group = Group.OTHER
    /**
     * isReadable and message share the containsHTML check: an HTML body is replaced by a
     * placeholder in message, while eventMessage keeps the raw body.
     */
    val isReadable = !containsHTML(news.body)
    override val message get() = if (containsHTML(news.body)) getString(R.string.appEventDialog_driverNewsHtmlplaceholder) else news.body
}
