package com.telsaria.taxi.mobile.driver.comcab.network.pojo.state

import com.telsaria.taxi.mobile.driver.network.pojo.state.FinishJobResponse

/**
 * The receipt is a format string that takes the receipt copy's name.
 */
class ComcabFinishJobResponse(number: String, val receipt: String? = null) : FinishJobResponse(number)
