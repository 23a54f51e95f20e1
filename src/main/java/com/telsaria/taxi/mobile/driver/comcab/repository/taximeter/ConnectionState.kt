package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter

enum class ConnectionState {
    CONNECTED,
    NOT_CONNECTED,
    CONNECTING
}
