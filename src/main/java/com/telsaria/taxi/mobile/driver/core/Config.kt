/*
 * Central app settings, split into nested sections. Sections with constructor parameters (Map,
 * Display, JobConfig, Square) carry per-instance values that a caller can override. The other
 * sections expose fixed values only through their companion objects. A few companion values are
 * built from the running application's package name or files directory. Those values are computed
 * once, when their companion is first touched, so the application object must already exist by
 * then.
 */
package com.telsaria.taxi.mobile.driver.core

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.JobActionButtonsMode

import java.io.File

/**
 * Every section has a default, so Config() alone yields a complete default set, and the class is
 * open so a subclass or caller can swap single sections. Sections without constructor parameters
 * carry no instance state; their values sit in companions.
 */
open class Config(
        val system: System = System(),
        val map: Map = Map(),
        val display: Display = Display(),
        val network: Network = Network(),
        val audio: Audio = Audio(),
        val route: Route = Route(),
        val positionService: PositionService = PositionService(),
        val state: State = State(),
        val remoteControl: RemoteControl = RemoteControl(),
        val jobConfig: JobConfig = JobConfig(),
        val update: Update = Update(),
        val relateToArea: RelateToArea = RelateToArea(),
        val prebookHeatZone: PrebookHeatZone = PrebookHeatZone(),
        val bookingPhotos: BookingPhotos = BookingPhotos(),
        val signature: Signature = Signature(),
        val news: News = News(),
        val square: Square = Square(),
        val sumup: Sumup = Sumup()
) {
    class Update {
        companion object {
            const val UPDATE_FILE_NAME = "update.apk"
        }
    }

    class RemoteControl {
        companion object {
            const val POSITION_TIMEOUT = 5000L
        }
    }

    class System {
        companion object {
            const val GOOGLE_SERVICES_URL = "market://details?id=com.google.android.gms"
            val GOOGLE_PLAY_URL = "market://details?id=${app.packageName}"
            const val GOOGLE_MAPS_PACKAGE_NAME = "com.google.android.apps.maps"
            const val WAZE_PACKAGE_NAME = "com.waze"
        }
    }

    /**
     * Open with defaulted parameters, so one setting such as initiatingScreen can be overridden
     * while the rest keep their defaults.
     */
    open class Display(
        val changeStatusButtonModeDefault: Int = 0,
        val jobActionButtonsMode: JobActionButtonsMode = JobActionButtonsMode.SHORT_CLICK,
        val initiatingStatus: DriverStatus = DriverStatus.ONLINE,
        val initiatingScreen: StartScreenSetting = StartScreenSetting.SCREEN_MAP
    ) {
        /**
         * Chooses which screen is shown first; the default in Display is SCREEN_MAP.
         */
        enum class StartScreenSetting {
            SCREEN_MAP,
            SCREEN_SCHEDULED_JOBS,
            SCREEN_PREBOOKED,
            SCREEN_DASHBOARD
        }
    }

    class Audio {
        companion object {
            /**
             * Both URIs are evaluated once, when Audio's companion is first accessed, from
             * App.instance.packageName; the package name must be resolvable at that moment.
             */
            val DEFAULT_NOTIFICATION_SOUND_URI = "android.resource://" +
                    "${App.instance.packageName}/raw/audio_notification_default"
            val JOB_ALLOCATED_SOUND_URI = "android.resource://" +
                    "${App.instance.packageName}/raw/audio_job_allocated"
        }
    }

    class State {
        companion object {
            const val LOCATION_BATCH_SIZE = 50
            const val UPDATE_POLLING_RATE = 60
            const val PASSENGER_LOCATION_POLLING_RATE = 10
            const val LOCATION_POLLING_RATE = 15
            const val RANKS_POLLING_RATE = 15
            const val INSTRUCTIONS_POLLING_RATE = 15
            const val BIDS_UPDATE_POLLING_RATE = 60
            const val HEAT_ZONES_POLLING_RATE = 60
            const val TAXIMETER_POLLING_RATE = 120
            const val REQUEST_TEST_PUSH_NUMBER_OF_REPEAT = 3
            const val REQUEST_TEST_PUSH_DELAY = 180000L
            const val STABILITY_ISSUE_SCHEDULER_DELAY = 300000L
        }
    }

    class Route {
        companion object {
            const val GPS_PRECISION = 8.0
            const val DRIVER_IS_ON_ROUTE_CONFIDENCE_R = 75.0
        }
    }

    class PositionService {
        companion object {
            const val GPS_LIFETIME_SEC_DEFAULT = 180000L
            const val GPS_TRACK_FASTEST_INTERVAL_SEC_DEFAULT = 5000L
            const val RAISE_GPS_OFF_ISSUE_TIMEOUT_DEFAULT = 1
            const val MIN_DISTANCE_DEFAULT = 5
            const val MIN_TIME_DEFAULT = 5
        }
    }

    class Network {
        object Version {
            const val V2 = "v2"
        }
        companion object {
            const val ENABLE_RETROFIT_LOGGER = false
            const val WS_DEFAULT_CATALOG = "/driver-ws/v2/"
            /**
             * In java.text pattern syntax, SSS adds milliseconds and Z renders the zone as an
             * offset such as +0200, so the server side must produce and accept that exact layout.
             */
            const val WS_DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss.SSSZ"
            const val SERVER_URIS_DELIMITER = ";"
        }
    }

    class Map(
        val defaultLocationZoom: Float = 17f,
        val panoramicZoom: Float = 18f,
        val panoramicScreenOffset: Float = 0.1f,
        val panoramicTilt: Float = 90f,
        val showTrafficDefault: Boolean = false,
        val voiceControlDefault: Boolean = false
    )

    /**
     * Constructor values are per-instance and overridable, while the companion constants below
     * stay fixed for every JobConfig.
     */
    class JobConfig(val pickupWindowMinutes: Int = 60,
                    val scheduledJobMaxTimePeriod: Int = 23,
                    val scheduledJobMaxTimeDaysPeriod: Int = 14) {
        companion object {
            const val PICKUP_FAR_AWAY_RADIUS = 100.0
            const val HISTORY_LIST_PAGE_SIZE = 20
            const val VOICE_REQUEST_TO_PASSENGER_TIMEOUT = 60
        }
    }

    class JobAcceptance {
        companion object {
            const val LOAD_MAP_DELAY = 1500L
        }
    }

    class RelateToArea {
        companion object {
            const val MIN_INTERVAL_BETWEEN_SAME_EVENTS = 30000L
        }
    }

    class PrebookHeatZone {
        companion object {
            const val NEAREST_ZONE_COUNT = 20
        }
    }

    class BookingPhotos {
        companion object {
            const val PHOTOS_DIR = "booking_photos"
            const val PHOTO_SIZE = 800
        }
    }

    class Signature {
        companion object {
            /**
             * Each File is resolved against app.filesDir once, on first companion access, and uses
             * a fixed name, so every user of a constant shares the same path.
             */
            val SIGNATURE_FILE = File(app.filesDir,"confirmation_signature.jpg")
            val PHOTO_FILE = File(app.filesDir,"confirmation_photo.jpg")
            val VOUCHER_PHOTO_FILE = File(app.filesDir,"voucher_photo.jpg")
        }
    }

    class News {
        companion object {
            const val NEWS_DEFAULT_DAY_PERIOD = 1
            const val NEWS_MAX_DAY_PERIOD = 30
        }
    }

    /**
     * Takes the install check as a lambda so the check runs only when asked; without an argument
     * it always reports false.
     */
    class Square(private val checkPointOfSale: () -> Boolean = { false }) {
        companion object {
            /**
             * Kept as a fully qualified class-name string rather than a class reference, so the
             * activity is addressed by name.
             */
            const val SQUARE_PAYMENT_ACTIVITY = "com.telsaria.taxi.mobile.driver.square.ui.SquarePaymentActivity"
        }

        // Invokes the lambda on every call with no caching, so a result can change between calls
        // if the lambda's answer does.
        fun isPointOfSaleInstalled(): Boolean = checkPointOfSale.invoke()
    }

    class Sumup {
        companion object {
            const val SUMUP_PAYMENT_ACTIVITY = "com.telsaria.taxi.mobile.driver.sumup.SumupPaymentActivity"
        }
    }
}
