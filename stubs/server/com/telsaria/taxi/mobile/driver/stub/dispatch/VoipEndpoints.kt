// Stand-in for the dispatch back end: masked voice calls to a passenger or the controller (VoipApi).
// The call request is recorded; the telephony platform that would ring both phones is outside.
package com.telsaria.taxi.mobile.driver.stub.dispatch

internal fun voipEndpoints(r: MutableMap<String, Handler>) {
    r.on("call/customer") {
        val d = driver
        job()
        state.events += DispatchState.Event(d.id, "callCustomer", body)
        ok()
    }

    r.on("call/controller") {
        val d = driver
        if (state.controllerPhone == null) throw HttpError(400, "No controller line")
        state.events += DispatchState.Event(d.id, "callController", body)
        ok()
    }
}
