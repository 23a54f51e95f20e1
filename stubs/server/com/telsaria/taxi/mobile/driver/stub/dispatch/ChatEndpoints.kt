// Stand-in for the dispatch back end: controller and passenger chat (ChatApi).
package com.telsaria.taxi.mobile.driver.stub.dispatch

import java.util.Date
import java.util.UUID

internal fun chatEndpoints(r: MutableMap<String, Handler>) {
    r.on("chat/controller/send") {
        val d = driver
        val text = body.str("text")?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "Empty message")
        val m = DispatchState.ChatMessage(UUID.randomUUID(), d.id, Date(), text, false, "CONTROLLER", null, null, d.name)
        state.chat += m
        obj("chatMessage" to chatJson(m))
    }

    r.on("chat/passenger/send") {
        val d = driver
        val actorId = body.uuid("actorId")
        val (job, passenger) = state.activeJobs(d.id).firstNotNullOfOrNull { j ->
            j.doc.a("passengers").objects().firstOrNull { it.uuid("id") == actorId }?.let { j to it }
        } ?: throw HttpError(404, "Passenger not found")
        val text = body.str("text")?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "Empty message")
        val m = DispatchState.ChatMessage(UUID.randomUUID(), d.id, Date(), text, false, "PASSENGER", job.id, actorId, d.name, passenger.str("name"))
        state.chat += m
        obj("chatMessage" to chatJson(m))
    }

    r.on("chat/controller/get") {
        val d = driver
        if (state.controllerChatFailures > 0) {
            state.controllerChatFailures--
            throw HttpError(500, "Chat unavailable")
        }
        val since = body.date("lastUpdateTime")
        obj("chatMessages" to state.chat.filter { it.driverId == d.id && it.type == "CONTROLLER" && (since == null || it.date.after(since)) }.map(::chatJson))
    }

    r.on("chat/passenger/get") {
        val d = driver
        val since = body.date("lastUpdateTime")
        val actorId = body.uuid("actorId")
        obj("chatMessages" to state.chat.filter {
            it.driverId == d.id && it.type == "PASSENGER" && it.actorId == actorId && (since == null || it.date.after(since))
        }.map(::chatJson))
    }
}
