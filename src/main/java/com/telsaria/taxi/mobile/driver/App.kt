package com.telsaria.taxi.mobile.driver

/**
 * Resolved on first access, then cached for the process.
 */
val app: App by lazy { App.getInstance() }
