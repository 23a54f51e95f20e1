package com.telsaria.taxi.mobile.driver.ui.login.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel

/**
 * Edits the driver callsign list of the quick activation; every change is sent as Success with
 * a copy of the list.
 */
class AddDriverViewModel(private val callsigns: MutableList<String>) : BaseViewModel() {

    sealed class State : ScreenState() {
        class SaveCallsignsState(val callsigns: ArrayList<String>) : State()
    }

    init {
        sendList()
    }

    /**
     * Blank entries and callsigns already in the list are ignored.
     */
    fun addDriver(callsign: String) {
        val value = callsign.trim()
        if (value.isEmpty() || callsigns.contains(value)) return
        callsigns.add(value)
        sendList()
    }

    fun removeDriver(callsign: String) {
        if (callsigns.remove(callsign)) sendList()
    }

    fun saveCallsigns() {
        sendState(State.SaveCallsignsState(ArrayList(callsigns)))
    }

    private fun sendList() = sendState(ScreenState.Success(callsigns.toList()))
}
