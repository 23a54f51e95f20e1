/*
 * Binder that carries the service instance so bound clients can call the service directly.
 */
package com.telsaria.taxi.mobile.driver.service

import android.os.Binder

data class MainServiceBinder(val service: MainForegroundService) : Binder()
