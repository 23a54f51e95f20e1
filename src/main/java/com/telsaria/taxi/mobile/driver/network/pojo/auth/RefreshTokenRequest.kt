/*
 * Wraps a single refresh token as a request; the field is private.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.auth

data class RefreshTokenRequest (private val refreshToken: String)
