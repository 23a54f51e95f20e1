/*
 * Supplies the built-in main menu entries, each pairing a string resource with a drawable, and
 * implements MenuItemType so they fit wherever that interface is taken.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.telsaria.taxi.mobile.driver.R

/**
 * textResId is a var on a singleton constant, so assigning it changes that entry's label
 * everywhere for the rest of the process.
 */
enum class MenuItemTypeImpl(
    @StringRes override var textResId: Int,
    @DrawableRes override val iconResId: Int
): MenuItemType {

    CALL_CONTROLLER(R.string.mainMenuFragment_callController, R.drawable.ic_main_menu_call_controller),
    SETTINGS(R.string.mainMenuFragment_settings, R.drawable.ic_main_menu_settings),
    SCHEDULED_JOBS(R.string.mainMenuFragment_scheduledJobs, R.drawable.ic_main_menu_scheduled_jobs),
    JOB_HISTORY(R.string.mainMenuFragment_jobHistory, R.drawable.ic_main_menu_job_history),
    STATISTICS(R.string.mainMenuFragment_statistic, R.drawable.ic_main_menu_statistics),
    CHANGE_STATUS(R.string.mainMenuFragment_changeStatus, R.drawable.ic_main_menu_change_status),
    PAY_RENT(R.string.mainMenuFragment_payRent, R.drawable.ic_main_menu_pay_balance),
    DRIVER_NEWS(R.string.mainMenuFragment_driverNews, R.drawable.ic_driver_news),
    LOGOUT(R.string.mainMenuFragment_logout, R.drawable.ic_main_menu_logout)
}
