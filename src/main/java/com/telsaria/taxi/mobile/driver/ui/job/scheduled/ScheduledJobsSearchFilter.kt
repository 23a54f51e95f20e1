package com.telsaria.taxi.mobile.driver.ui.job.scheduled

/**
 * A filter kind for the scheduled jobs lists; flavours add their own.
 */
interface ScheduledJobsSearchFilter
