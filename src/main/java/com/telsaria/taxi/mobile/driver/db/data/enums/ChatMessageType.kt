/*
 * Tells who sent a chat message, passenger or controller, with predicates that compare ids.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class ChatMessageType(override val id: String) : IdEnum<String> {
    PASSENGER("PASSENGER"),
    CONTROLLER("CONTROLLER");

    val isController: Boolean
        get() = id == CONTROLLER.id

    val isPassenger: Boolean
        get() = id == PASSENGER.id
}
