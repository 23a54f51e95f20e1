// Stand-in for the dispatch back end: driver news (NewsApi).
package com.telsaria.taxi.mobile.driver.stub.dispatch

import java.util.Date

internal fun newsEndpoints(r: MutableMap<String, Handler>) {
    r.on("news") {
        val d = driver
        val since = body.num("timePeriod")?.let { Date(System.currentTimeMillis() - (it * 86_400_000).toLong()) }
        val list = state.news.filter { since == null || !it.date.before(since) }.sortedByDescending { it.date }
        val skip = body.num("skip")?.toInt() ?: 0
        val limit = body.num("limit")?.toInt()?.takeIf { it > 0 } ?: list.size
        obj("news" to list.drop(skip).take(limit).map { newsJson(it, d.id) })
    }
}
