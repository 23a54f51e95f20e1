// Stand-in for the dispatch back end: issue, emergency, no-show and crash reports, push checks (StabilityIssuesApi).
// Each report is kept as an event the controller (or a test) can read.
package com.telsaria.taxi.mobile.driver.stub.dispatch

internal fun stabilityEndpoints(r: MutableMap<String, Handler>) {
    for (kind in listOf("issues", "emergency", "noShow", "reportError", "push", "push/confirm")) {
        r.on("stability/$kind") {
            val d = driver
            if (kind == "noShow") job()
            state.events += DispatchState.Event(d.id, kind, body)
            ok()
        }
    }
}
