/*
 * Flags that are true when the device runs at least the named API level; each getter reads
 * Build.VERSION.SDK_INT afresh, so callers can guard newer platform calls.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.os.Build

val is26Api: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

val is28Api: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

val is29Api: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

val is30Api: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R


val is31Api: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S


val is33Api: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
