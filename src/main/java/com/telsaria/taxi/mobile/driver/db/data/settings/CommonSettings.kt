package com.telsaria.taxi.mobile.driver.db.data.settings

import com.telsaria.taxi.mobile.driver.db.data.ChatMessageTemplate
import com.telsaria.taxi.mobile.driver.db.data.Reason
import com.telsaria.taxi.mobile.driver.db.data.enums.DistanceUnit

/**
 * The base settings
 *
 * @property controllerNumber - the number for calling to controller from current client application
 * @property voiceRequestToPassengerTimeout - timeout for voice request to the client
 */
open class CommonSettings(
        val controllerNumber: String? = null,
        val voiceRequestToPassengerTimeout: Int = 0,

        val distanceUnit: DistanceUnit? = null,
        val currency: Currency? = null,

        val driverSettings: DriverSettings? = null,
        val schedulers: SchedulersSettings? = null,

        val declineReasons: List<Reason> = ArrayList(),
        val cancellationReasons: List<Reason> = ArrayList(),

        val controllerChatTemplates: List<ChatMessageTemplate> = ArrayList(),
        val clientChatTemplates: List<ChatMessageTemplate> = ArrayList(),

        val gpsMinDistance: Int = 0,
        val gpsMinTime: Int = 0,

        val creditCardSettings: CreditCardSettings? = null,

        val passengerPositionSettings: PassengerPositionSettings? = null,

        val sumupEnabled: Boolean = false,
        val sumupSharePassengerCredentials: Boolean = false,

        val squareupEnabled: Boolean = false,

        val chatMessagesLifetimeDays: Int? = null,

        val validateVehicleOnAllocation: Boolean = false
)
