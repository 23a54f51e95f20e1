/*
 * Extensions that treat a Long as milliseconds and an Int as seconds. They either take the part
 * left within the next larger unit or convert the whole span into one unit. They truncate by
 * default, and round half up when round is true.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import kotlin.math.roundToLong

const val MILLIS_IN_SECOND: Long = 1000

const val SECONDS_IN_MINUTE: Int = 60

const val MILLIS_IN_MINUTE: Long = SECONDS_IN_MINUTE * MILLIS_IN_SECOND

const val SECONDS_IN_HOUR: Int = 60 * SECONDS_IN_MINUTE

const val MILLIS_IN_HOUR: Long = SECONDS_IN_HOUR * MILLIS_IN_SECOND

fun Int.seconds(): Int = this % SECONDS_IN_MINUTE

fun Long.minutes(round: Boolean = false): Long {
    return when (round) {
        // For example, 5_430_000 ms leaves 1_830_000 ms after whole hours, which is 30 minutes
        // truncated; when rounding, remainders just under an hour give 60.
        true -> (this % MILLIS_IN_HOUR / MILLIS_IN_MINUTE.toDouble()).roundToLong()
        false -> this % MILLIS_IN_HOUR / MILLIS_IN_MINUTE
    }
}

fun Long.seconds(round: Boolean = false): Long {
    return when (round) {
        true -> (this % MILLIS_IN_MINUTE.toDouble() / MILLIS_IN_SECOND).roundToLong()
        false -> this % MILLIS_IN_MINUTE / MILLIS_IN_SECOND
    }
}

fun Long.toHours(round: Boolean = false): Long = when (round) {
    true -> (this / MILLIS_IN_HOUR.toDouble()).roundToLong()
    false -> this / MILLIS_IN_HOUR
}

fun Long.hours(round: Boolean = false): Long = this.toHours(round)

fun Long.toMinutes(round: Boolean = false): Long = when (round) {
    true -> (this / MILLIS_IN_MINUTE.toDouble()).roundToLong()
    false -> this / MILLIS_IN_MINUTE
}

fun Long.toSeconds(round: Boolean = false): Long = when (round) {
    true -> (this / MILLIS_IN_SECOND.toDouble()).roundToLong()
    false -> this / MILLIS_IN_SECOND
}
