package com.telsaria.taxi.mobile.driver.core.location

/**
 * The two unavailable states differ only in how long the sensor has been missing, not in cause.
 */
enum class SensorState {
    /**
     * Сенсор активен
     */
    ON,
    /**
     * Сенсор недоступен совсем или в последнее время
     */
    UNAVAILABLE,
    /**
     * Сенсор недоступен в течение длительного времени
     */
    UNAVAILABLE_LONG_TIME,
    /**
     * Сенсор отключен
     */
    OFF

}
