package com.telsaria.taxi.mobile.driver.ui.job.scheduled

/**
 * Sealed so every filter kind is declared in this module.
 */
sealed interface ScheduledJobsSearchFilter
