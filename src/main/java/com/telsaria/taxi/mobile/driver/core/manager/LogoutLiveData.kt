/*
 * Broadcasts the app-wide authentication state through postValue, so any thread may post, and
 * observers receive only the latest value.
 */
package com.telsaria.taxi.mobile.driver.core.manager

import androidx.lifecycle.MutableLiveData

object LogoutLiveData : MutableLiveData<LogoutLiveData.State>() {

    fun post401() = postValue(State.UNAUTHORIZED)

    fun postAuthorized() = postValue(State.AUTHORIZED)

    fun postRefreshingToken() = postValue(State.REFRESH_TOKEN)

    enum class State {
        REFRESH_TOKEN,
        UNAUTHORIZED,
        AUTHORIZED
    }
}
