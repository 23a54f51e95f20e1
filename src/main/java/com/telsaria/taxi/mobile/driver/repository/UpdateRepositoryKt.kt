/*
 * Creates one UpdateRepository on first access and reuses it after that.
 */
package com.telsaria.taxi.mobile.driver.repository

val updateRepository by lazy {
    UpdateRepository()
}
