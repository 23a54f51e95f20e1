/*
 * Event categories, each mapped to the preference key that selects its notification sound.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

enum class Group {
    JOB,
    ALLOCATED,
    DRIVER,
    CHAT,
    FIRST_TURN_IN_RANK,
    RANK_EVENTS,
    AS_DIRECTED,
    OTHER;

    val notificationPref: String get() {
        return when (this) {
            // These three share one sound key, and because the when is exhaustive, a new constant
            // will not compile until it gets a key.
            JOB, ALLOCATED, DRIVER -> "SOUND_JOB_CHANGED"
            CHAT -> "SOUND_DRIVER_CHAT"
            FIRST_TURN_IN_RANK -> "SOUND_FIRST_TURN_IN_THE_RANK"
            RANK_EVENTS -> "SOUND_OTHER_RANK_EVENTS"
            AS_DIRECTED -> "SOUND_AS_DIRECTED_TIME_IS_OVER"
            OTHER -> "SOUND_OTHER"
        }
    }
}
