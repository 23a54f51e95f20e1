/*
 * Holds an access token and a refresh token, both non-null.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.auth

data class RefreshTokenResponse(val accessToken: String, val refreshToken: String)
