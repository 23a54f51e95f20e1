package com.telsaria.taxi.mobile.driver.ui.payments.vm

/**
 * Key naming the first-load state in this package.
 */
private const val FIRST_LOAD_STATE = "FIRST_LOAD_STATE"
