/*
 * Declares onBackPressed, a hook implementers provide for handling system back presses.
 */
package com.telsaria.taxi.mobile.driver.core.ui

interface SystemBackController {
    fun onBackPressed()
}
