package com.telsaria.taxi.mobile.driver.comcab.repository

import com.telsaria.taxi.mobile.driver.repository.LoginRepository

open class ComcabLoginRepository : LoginRepository() {
    // the login is always kept on logout
    override suspend fun logout(clearCredentials: Boolean, clearLogin: Boolean) {
        // Passes false for clearLogin, ignoring the caller's value.
        super.logout(clearCredentials, false)
    }
}
