package com.telsaria.taxi.mobile.driver.db.data

import com.telsaria.taxi.mobile.driver.core.utils.toMinutes
import java.util.Date

/**
 * On an empty list minByOrNull gives null and first() throws NoSuchElementException; otherwise the
 * lowest executionOrder wins.
 */
fun List<Stop>.getFirstStop(): Stop = minByOrNull { it.executionOrder } ?: first()

fun List<Stop>.getLastStop(): Stop = maxByOrNull { it.executionOrder } ?: last()

fun List<Stop>.getNotCompletedStops(): List<Stop> = filter { !it.isCompleted }

/**
 * Null when every stop is completed or the list is empty.
 */
fun List<Stop>.getCurrentStop(): Stop? = getNotCompletedStops().minByOrNull { it.executionOrder }

/** returns waiting time in minutes*/
fun Stop.calculateWaitingTime(): Int {
    var waitingTimeTotal = 0
    // Each AT_STOP action pairs with the first COMPLETED_STOP after it, so two arrivals before one
    // completion both count up to that completion.
    sortedActions.filter { it.type == Stop.StopActionType.AT_STOP }.forEach { atStopAction ->
        sortedActions.firstOrNull {
            it.type == Stop.StopActionType.COMPLETED_STOP && it.date.after(atStopAction.date)
        }?.also {
            waitingTimeTotal += (it.date.time - atStopAction.date.time).toMinutes(round = true).toInt()
        }
    }
    return waitingTimeTotal
}

/**
 * With no arrived date the subtraction uses zero, giving the full epoch millis of tillDate.
 */
fun Stop.calculateWaitingTimeMillis(tillDate: Date): Long = tillDate.time - this.arrivedDate().let { it?.time ?: 0 }
