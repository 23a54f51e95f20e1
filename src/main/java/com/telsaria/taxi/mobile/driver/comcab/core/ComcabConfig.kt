/*
 * Fixed tuning values for the Comcab driver build, grouped by area into nested objects for state,
 * scheduled-job search, meter polling, jobs, timers, chat and printing. Other code reads them
 * directly, and this file holds no logic.
 */
package com.telsaria.taxi.mobile.driver.comcab.core

import java.util.UUID

object ComcabConfig {
    object State {
        const val DEFAULT_TAXICARD_BUTTON_DISPLAY_PERIOD = 60 * 1000L
    }

    object ScheduledJobsSearchFilter {
        const val MAX_PREBOOKING_DAYS = 5
        const val PERIOD_OFFSET = 6
        /**
         * Tied to PERIOD_OFFSET, so changing that offset also moves this start value.
         */
        const val START_RANGE_VALUE = PERIOD_OFFSET
    }

    object Meter {
        const val HARDWARE_METER_POLLING_RATE = 350L
        const val DEVICE_BOND_STATE_POLLING_RATE = 3000L
        const val HARDWARE_METER_POLLING_RATE_RADIO_ONLY = 30000L

        val EMULATOR_FEATURE_UUID = UUID.fromString("6773d667-1257-4e87-911c-7896266465e5")
    }

    object Job {
        const val METERED_EXTRA_CODE = "METERED_EXTRA"
    }

    object Timers {
        /**
         * The product 3,600,000 is computed as an Int and then widened to Long, and it fits within
         * the Int range.
         */
        const val ON_BREAK_COUNTDOWN = (60 * 60000).toLong()
    }

    object Chat {

        const val MESSAGES_LIFETIME = 12
    }

    object Printer {

        val END_OF_MESSAGE = byteArrayOf('\n'.code.toByte(), '\r'.code.toByte(), '\u0000'.code.toByte())
    }
}
