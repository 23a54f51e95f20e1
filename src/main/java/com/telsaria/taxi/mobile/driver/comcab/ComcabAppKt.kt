/*
 * Exposes the application instance, read lazily from the companion after onCreate sets it.
 */
package com.telsaria.taxi.mobile.driver.comcab

val comcabApp: ComcabApp by lazy { ComcabApp.instance }
