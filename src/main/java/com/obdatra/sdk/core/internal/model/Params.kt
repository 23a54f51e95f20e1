/*
 * Bundles the application Context, a scheduler provider, a Config and SharedPreferences, so they
 * can be passed around as one value.
 */
package com.obdatra.sdk.core.internal.model

import android.content.Context
import android.content.SharedPreferences
import com.obdatra.sdk.core.internal.Config
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider

data class Params(
    val appContext: Context,
    val schedulerProvider: SchedulerProvider,
    val hipsConfig: Config,
    val sharedPreferences: SharedPreferences,
)
