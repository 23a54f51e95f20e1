package com.telsaria.taxi.mobile.driver.core

import android.provider.Settings
import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.network.pojo.auth.LoginResponse
import com.telsaria.taxi.mobile.driver.network.pojo.auth.enums.LoginStatus
import com.telsaria.taxi.mobile.driver.repository.getLoginRepository
import com.telsaria.taxi.mobile.driver.repository.getStateRepository
import com.telsaria.taxi.mobile.driver.testing.AppTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The core's plumbing without the screens: App, ApiManager against the stand-in, the repositories and Room. */
class CoreTest : AppTest() {

    private val john get() = dispatch.driverByLogin("john")!!

    @Before
    fun startCore() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "core-test")
        (app as App).initWithPermissions()
    }

    private fun loginByDevice() = runBlocking { getLoginRepository().loginByDeviceId("push-token", false) }

    @Test
    fun logsInByDeviceIdAndKeepsTheDriverOfTheServersState() = runBlocking {
        dispatch.bindDevice("AID:core-test", john.id)
        john.status = "ON_BREAK"
        val login = loginByDevice() as ScreenState.Success<*>
        assertEquals(LoginStatus.SUCCESS, (login.data as LoginResponse).loginStatus)
        assertEquals(ScreenState.Success::class, getStateRepository().getDriverState()::class)
        val driver = (app as App).database.driverDao().getById(john.id)!!
        assertEquals(john.callsign, driver.callsign)
        assertEquals(DriverStatus.ON_BREAK, driver.executionHistory.last().status)
    }

    @Test
    fun aDeviceThatNoDriverUsesIsNotLoggedIn() = runBlocking {
        val login = loginByDevice() as ScreenState.Success<*>
        assertEquals(LoginStatus.LOGIN_ERROR_SETUP, (login.data as LoginResponse).loginStatus)
        assertEquals(null, (app as App).database.driverDao().getById(john.id))
    }
}
