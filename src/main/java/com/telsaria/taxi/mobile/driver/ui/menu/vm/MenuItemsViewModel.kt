/*
 * Builds the menu entries for the current driver and sends them as a Success state each time the
 * observed driver changes. getMenuItems fixes the order and decides which entries appear or are
 * disabled. Subclasses may override it.
 */
package com.telsaria.taxi.mobile.driver.ui.menu.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.enums.MenuItemType
import com.telsaria.taxi.mobile.driver.db.data.enums.MenuItemTypeImpl
import com.telsaria.taxi.mobile.driver.repository.driverRepository

open class MenuItemsViewModel : BaseViewModel() {

    init {
        launch {
            driverRepository.observeDriver().collect { driver ->
                sendState(ScreenState.Success(getMenuItems(driver)))
            }
        }
    }

    /**
     * Example: an offline driver with no future jobs, news or payments gets five entries, and the
     * call-controller entry is disabled.
     */
    open fun getMenuItems(driver: Driver): List<MenuItem> = mutableListOf<MenuItem>().apply {
        add(MenuItem(MenuItemTypeImpl.CALL_CONTROLLER, !driver.status.isOffline()))
        add(MenuItem(MenuItemTypeImpl.SETTINGS))
        if (driver.isFutureJobsAvailable()) {
            add(MenuItem(MenuItemTypeImpl.SCHEDULED_JOBS))
        }
        add(MenuItem(MenuItemTypeImpl.JOB_HISTORY))
        add(MenuItem(MenuItemTypeImpl.CHANGE_STATUS))
        if (driver.isEnableNews()) {
            add(MenuItem(MenuItemTypeImpl.DRIVER_NEWS))
        }
        if (driver.isEnablePayments()) {
            add(MenuItem(MenuItemTypeImpl.PAY_RENT))
        }
        add(MenuItem(MenuItemTypeImpl.LOGOUT))
    }

    /**
     * enabled defaults to true, and only the call-controller entry sets it from the driver's
     * status.
     */
    data class MenuItem(
        val type: MenuItemType,
        val enabled: Boolean = true
    )
}
