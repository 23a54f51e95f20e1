package com.telsaria.taxi.mobile.driver

/**
 * Function form of [app] for callers written against the Java getter name.
 */
fun getApp(): App = app
